/*
 * Runs one HTTP GET or POST, taking the URL and method from TaskParams, and turns the reply into a
 * TaskResult. On a 401 it asks a registered UI callback for credentials on the main handler and
 * blocks until the callback answers. It then retries once with the new credentials. For 200 and
 * 206 replies the body is read as a string; a body starting with "ok" becomes "ok", and any other
 * body goes through the parser. Bodies starting with "rebooting" or "doreboot" also raise dialogs.
 * Credentials and the auth callback are static, so all tasks share them. The loading dialog opens
 * in onPreExecute and closes in onPostExecute or onCancelled.
 */
package com.galdarix.router.http;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.galdarix.router.R;
import com.galdarix.router.RouterApplication;
import com.galdarix.router.activity.LoginActivity;
import com.galdarix.router.parser.IParser;
import com.galdarix.router.util.DialogClickListener;
import com.galdarix.router.util.DialogHelper;
import com.galdarix.router.util.HttpUtil;
import com.galdarix.router.util.LoadingDialog;
import com.galdarix.router.util.RequestApi;
import com.galdarix.router.util.WifiGatewayHelper;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;

public class RequestTask extends GenericTask {

    private static final String TAG = "RequestTask";

    /**
     * Weak, so a closed activity can still be collected; when null, no activity was bound and
     * results are always delivered.
     */
    private WeakReference mActivityReference;

    /**
     * 返回用户输入的认证信息
     */
    public static interface IRequestTaskAuthResponseCallback {

        public void onRequestTaskAuthResponse(boolean authEntered, String userName, String password);
    }

    /**
     * 请求返回 401 时, 请求用户输入认证信息
     */
    public static interface IRequestTaskAuthNeededCallback {

        public void onRequestTaskAuthNeeded(IRequestTaskAuthResponseCallback callback);
    }

    public static final String HTTP_GET = "GET";
    public static final String HTTP_POST = "POST";

    public static final String PARAM_HTTP_METHOD = "httpmethod";
    public static final String PARAM_URL = "url";

    /**
     * Written by doInBackground and read by abort from another thread; finally shuts it down and
     * nulls it after each request.
     */
    private HttpClient mHttpClient;

    /**
     * Static, so credentials entered for one task are reused by every later task; null and empty
     * differ for the restart request.
     */
    public static String mAuthName;
    public static String mAuthPassword;

    protected static final int MESSAGE_CACHE_RESULT = 1;
    /**
     * A no-argument Handler binds to the looper of the thread that first initializes this class;
     * auth prompts and reboot dialogs are posted here.
     */
    public static final Handler mMainHandler = new Handler();

    /**
     * When null, a 401 is returned as the result without any prompt.
     */
    public static RequestTask.IRequestTaskAuthNeededCallback mRequestTaskAuthNeededCallback;

    private boolean mEnableCache = false;
    private long mCacheTime;
    private boolean mOnlyUseCache;
    private ITaskCacheLoadedListener mCacheListener;

    private Object mExtra;

    protected static final Handler mUiHandler = new Handler(Looper.getMainLooper());

    /**
     * Cleared after dismissing, so the dialog is dismissed at most once per task.
     */
    private boolean mIsShowLoadingDialog = false;
    /**
     * When true, a 401 reply goes straight into the result without prompting.
     */
    private boolean mIsIngoreLoginDialog = false;

    private String mUrl;

    private IParser mParser;

    private Bitmap mImage;

    private String mImageName;

    /**
     * Form parameters, sent only when the method parameter is exactly POST.
     */
    private List mPostParams;

    private TaskParams mParams;

    public RequestTask() {
        super();
    }

    public RequestTask(int type, IParser parser) {
        super(type);
        mParser = parser;
    }

    public RequestTask(IParser parser) {
        super();
        mParser = parser;
    }

    public RequestTask(boolean showLoading) {
        super();
        mIsShowLoadingDialog = showLoading;
    }

    public RequestTask(IParser parser, boolean showLoading) {
        super();
        mParser = parser;
        mIsShowLoadingDialog = showLoading;
    }

    public RequestTask(IParser parser, boolean showLoading, boolean ignoreLogin) {
        super();
        mParser = parser;
        mIsShowLoadingDialog = showLoading;
        mIsIngoreLoginDialog = ignoreLogin;
    }

    public RequestTask(IParser parser, Bitmap image) {
        super();
        mParser = parser;
        mImage = image;
    }

    public RequestTask(IParser parser, Bitmap image, String imageName) {
        super();
        mParser = parser;
        mImage = image;
        mImageName = imageName;
    }

    /**
     * 停止异步任务, 在 cancel(true) 的基础上关闭 HttpClient 连接.
     */
    public void abort() {
        // Cancel comes first so isCancelled is already true when the request fails.
        cancel(true);

        // Copied to a local because doInBackground may null the field at the same time; shutting
        // down the manager closes its connections, so a blocked request ends in the catch blocks
        // of doInBackground.
        HttpClient client = mHttpClient;
        if (client != null) {
            client.getConnectionManager().shutdown();
        }
    }

    /**
     * 绑定调用异步任务的Activity, Activity 被回收后不再回调结果.
     * 
     * @param activity Activity
     */
    public void bindActivity(Activity activity) {
        mActivityReference = new WeakReference(activity);
    }

    @Override
    protected TaskResult doInBackground(TaskParams... params) {
        // Default result with stateCode -1 and no object; it stays -1 when params are null or a
        // failure happens before any status is read.
        TaskResult result = new TaskResult(-1, this, null);
        HttpResponse response = null;
        HttpEntity entity = null;

        // Only the first element is used; an empty array throws here, outside the try.
        mParams = params[0];

        if (mParams == null) {
            return result;
        }

        mUrl = mParams.getString(PARAM_URL);
        // mUrl keeps the raw value for getRequestUrl, while the built URL is the one sent and
        // checked for restartRouter=1.
        String url = HttpUtil.buildUrl(mUrl);

        try {

            int stateCode = -1;
            mHttpClient = HttpUtil.createClient(RouterApplication.appContext);
            // Any method other than exactly "POST", including a missing one, is sent as GET.
            if (!HTTP_POST.equals(mParams.getString(PARAM_HTTP_METHOD))) {

                // 重启请求时使用空的认证信息
                if (url.contains("restartRouter=1") && mAuthName == null && mAuthPassword == null) {
                    // Only when both are still null; being static, the empty strings also stay for
                    // later requests.
                    mAuthName = "";
                    mAuthPassword = "";
                }

                response = HttpUtil.executeRequest(mHttpClient, url, mAuthName,
                        mAuthPassword);
            } else {
                response = HttpUtil.executePost(mHttpClient, url, mPostParams, mAuthName,
                        mAuthPassword);
            }

            stateCode = response.getStatusLine().getStatusCode();
            // A 401 prompts only when login is not ignored and a callback is registered; otherwise
            // the 401 becomes the result's stateCode.
            if (stateCode == HttpStatus.SC_UNAUTHORIZED && !mIsIngoreLoginDialog
                    && mRequestTaskAuthNeededCallback != null) {

                // The lock and one-element array carry the answer from the main-thread callback
                // back to this thread; an array is used because anonymous classes need a final
                // variable.
                final Object lock = new Object();
                final boolean[] answered = { false };
                // The prompt must run on the handler's thread while this background thread blocks
                // below.
                mMainHandler.post(new Runnable() {

                    @Override
                    public void run() {

                        mRequestTaskAuthNeededCallback
                                .onRequestTaskAuthNeeded(new RequestTask.IRequestTaskAuthResponseCallback() {

                                    @Override
                                    public void onRequestTaskAuthResponse(boolean authEntered,
                                            String userName, String password) {

                                        // Declining clears the shared credentials for every task,
                                        // not just this one.
                                        if (authEntered) {
                                            mAuthName = userName;
                                            mAuthPassword = password;
                                        } else {
                                            mAuthName = null;
                                            mAuthPassword = null;
                                        }

                                        // answered is set before notify under the same lock, so a
                                        // waiter that has not yet started waiting still sees the
                                        // answer.
                                        synchronized (lock) {
                                            try {
                                                answered[0] = true;
                                                lock.notify();
                                            } catch (Exception e) {
                                            }
                                        }
                                    }
                                });
                    }
                });

                // An answer given before this thread waits is kept in answered, so it is not lost.
                synchronized (lock) {
                    try {
                        // The loop rechecks the flag because wait can return without notify.
                        while (!answered[0]) {
                            lock.wait();
                        }
                    } catch (InterruptedException e) {
                        // cancel(true) interrupts the wait: the task ends without a retry.
                        Thread.currentThread().interrupt();
                        return result;
                    }
                }

                // A retry needs both values non-empty; for example, name "admin" with password ""
                // counts as declined and yields -100.
                if (mAuthName != null && mAuthName.length() > 0 && mAuthPassword != null
                        && mAuthPassword.length() > 0) {
                    // The first client is shut down before it is replaced, so its connections are
                    // released.
                    if (mHttpClient != null) {
                        mHttpClient.getConnectionManager().shutdown();
                        mHttpClient = null;
                    }

                    mHttpClient = HttpUtil.createClient(RouterApplication.appContext);
                    if (!HTTP_POST.equals(mParams.getString(PARAM_HTTP_METHOD))) {
                        response = HttpUtil.executeRequest(mHttpClient, url, mAuthName,
                                mAuthPassword);
                    } else {
                        response = HttpUtil.executePost(mHttpClient, url, mPostParams, mAuthName,
                                mAuthPassword);
                    }

                    // The retry's status is used as is; a second 401 does not prompt again.
                    stateCode = response.getStatusLine().getStatusCode();
                } else {
                    if (mHttpClient != null) {
                        mHttpClient.getConnectionManager().shutdown();
                        mHttpClient = null;
                    }

                    // -100 is not an HTTP code; it marks a prompt that ended without usable
                    // credentials, and like any non-2xx code it returns below with no object.
                    stateCode = -100;
                }
            }

            // Set before the body is read, so if reading throws, the result keeps the HTTP code
            // but has no retObj.
            result.stateCode = stateCode;

            Log.d("HttpUtil", "doInBackground >> stateCode : " + stateCode);

            // Only 200 and 206 count as success and set gatewayResolved; on the early return
            // entity is still null, so finally skips consumeContent.
            if (stateCode == HttpStatus.SC_OK || stateCode == HttpStatus.SC_PARTIAL_CONTENT) {
                WifiGatewayHelper.gatewayResolved = true;
                entity = response.getEntity();
            } else {
                WifiGatewayHelper.gatewayResolved = false;
                return result;
            }

            InputStream instream = entity.getContent();
            if (instream != null) {
                String respStr = HttpUtil.readString(instream);
                Object obj = respStr;

                Log.d("HttpUtil", "doInBackground >> respStr : " + respStr);

                // Lowercased and trimmed, so "  Rebooting..." matches too; the dialogs do not stop
                // processing, and the body still goes through the checks below.
                if (respStr.toLowerCase().trim().startsWith("rebooting")) { // 路由器正在重启
                    this.hintRebooting();
                } else if (respStr.toLowerCase().trim().startsWith("doreboot")) {
                    this.hintDoReboot();
                }

                // A prefix match: "OK\n" and "okay" both become "ok" without the parser. With no
                // parser, retObj stays the raw string.
                if (respStr.toLowerCase().trim().startsWith("ok")) {
                    obj = "ok";
                } else if (mParser != null) {
                    // Parsing is skipped when the task is cancelled or the body is empty, leaving
                    // retObj null.
                    obj = (!isCancelled() && !TextUtils.isEmpty(respStr)) ? mParser
                            .parseString(respStr) : null;
                }

                // Forced to 200 even when the reply was 206.
                result.stateCode = 200;
                result.retObj = obj;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        } finally {
            try {
                // release the response content
                if (entity != null) {
                    // Consumes the body so the connection is released before the client is shut
                    // down.
                    entity.consumeContent();
                }
            } catch (IOException ex) {
                // silent
            }

            // Shut down after every request; no client is reused between tasks.
            if (mHttpClient != null) {
                mHttpClient.getConnectionManager().shutdown();
                mHttpClient = null;
            }
        }

        return result;
    }

    /**
     * Checks Wi-Fi before starting; for status 1 or 2 the task comes back unstarted, so none of
     * its task callbacks run.
     */
    public final AbsNormalAsyncTask execute(TaskParams params) {

        WifiGatewayHelper.checkWifiState(RouterApplication.appContext);
        if (WifiGatewayHelper.networkStatus == 1) {
            Toast.makeText(RouterApplication.appContext, R.string.net_wifi_close, Toast.LENGTH_SHORT)
                    .show();
            WifiGatewayHelper.gatewayResolved = false;
            if (mIsShowLoadingDialog) {
                LoadingDialog.dismissDialog();
                mIsShowLoadingDialog = false;
            }
            // After a blocked start, getExtra returns false.
            setExtra(false);

            return this;

        } else if (WifiGatewayHelper.networkStatus == 2) {

            Toast.makeText(RouterApplication.appContext, R.string.net_wifi_open, Toast.LENGTH_SHORT)
                    .show();
            WifiGatewayHelper.gatewayResolved = false;
            if (mIsShowLoadingDialog) {
                LoadingDialog.dismissDialog();
                mIsShowLoadingDialog = false;
            }
            setExtra(false);

            return this;
        }

        // The only path here that starts the task.
        return super.execute(params);
    }

    /**
     * Cache-only run with the given cache time and no cache listener.
     */
    public final void executeWitchCache(TaskParams params, long cacheTime) {
        this.executeWitchCache(params, null, cacheTime, true);
    }

    /**
     * Runs with a cache listener, cache time -1 and cache-only off.
     */
    public final void executeWitchCache(TaskParams params, ITaskCacheLoadedListener listener) {
        this.executeWitchCache(params, listener, -1, false);
    }

    /**
     * Stores the cache settings and calls super.execute directly, so the Wi-Fi check in execute is
     * not applied.
     */
    private final void executeWitchCache(TaskParams params,
            ITaskCacheLoadedListener listener, long time, boolean onlyUseCache) {

        mCacheListener = listener;
        mEnableCache = true;
        mCacheTime = time;
        mOnlyUseCache = onlyUseCache;

        super.execute(params);
    }

    /**
     * @return the mExtra
     */
    public Object getExtra() {
        return mExtra;
    }

    public TaskParams getParams() {
        return mParams;
    }

    public IParser getParser() {
        return mParser;
    }

    public String getRequestUrl() {
        return mUrl;
    }

    /**
     * Called from doInBackground, so it posts to the main handler; OK sends a restart request and,
     * for task type 24, opens LoginActivity with type 1.
     */
    public void hintDoReboot() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = RouterApplication.getTopActivity();
                DialogHelper.showDialog(activity, activity.getString(R.string.tip),
                        activity.getString(R.string.dlg_msg_router_doreboot),
                        R.string.ok, R.string.cancel, new DialogClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, boolean okClick,
                                    boolean checkEnable) {
                                if (okClick) {
                                    // 发重启请求
                                    RequestApi.INSTANCE.performRequest("restartRouter=1", false, -1,
                                            null, null);

                                    // 重新设置登录 Activity跳转
                                    if (mType == 24) {
                                        Intent intent = new Intent(RouterApplication.getTopActivity(), LoginActivity.class);
                                        intent.putExtra("type", 1);
                                        RouterApplication.getTopActivity().startActivity(intent);
                                    }
                                }
                            }
                        });
            }
        });
    }

    /**
     * Posted from the background thread; shows an information dialog with only an OK button and no
     * listener.
     */
    public void hintRebooting() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = RouterApplication.getTopActivity();
                DialogHelper.showDialog(activity, activity.getString(R.string.tip),
                        activity.getString(R.string.dlg_msg_router_rebooting),
                        R.string.ok, null);
            }
        });
    }

    @Override
    protected void onCancelled() {
        // Drops the activity reference and closes the dialog; no result is delivered on cancel.
        mActivityReference = null;

        if (mIsShowLoadingDialog) {
            LoadingDialog.dismissDialog();
            mIsShowLoadingDialog = false;
        }

    }

    @Override
    protected void onPostExecute(TaskResult result) {
        // The dialog closes for every outcome, including -100 and null results.
        if (mIsShowLoadingDialog) {
            LoadingDialog.dismissDialog();
            mIsShowLoadingDialog = false;
        }

        // A -100 result only closes the loading dialog: no listener is called.
        if (result != null && result.stateCode != -100) {
            if (!isCancelled()) {
                // The bound activity has been collected, so the result is dropped silently.
                if (mActivityReference != null && mActivityReference.get() == null) {
                    return;
                }

                // Any code other than 200, 206 or 401, including -1 from failures, shows a toast,
                // and the result is still passed on.
                if (result.stateCode != HttpStatus.SC_OK && result.stateCode != HttpStatus.SC_PARTIAL_CONTENT
                        && result.stateCode != HttpStatus.SC_UNAUTHORIZED) {
                    Toast.makeText(RouterApplication.getTopActivity(), R.string.net_wifi_open, Toast.LENGTH_SHORT)
                            .show();
                }

                super.onPostExecute(result);
            }

            // Cleared after delivery so the activity is not held any longer.
            mActivityReference = null;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (mIsShowLoadingDialog) {
            LoadingDialog.showDialog(this);
        }
    }

    /**
     * @param extra the extra to set
     */
    public void setExtra(Object extra) {
        this.mExtra = extra;
    }

    public void setParser(IParser mParser) {
        this.mParser = mParser;
    }

    public void setPostParams(List postParams) {
        mPostParams = postParams;
    }

    /**
     * Runs doInBackground on the calling thread, with no dialog, Wi-Fi check or activity check; if
     * a 401 prompt can occur, it must not be called on mMainHandler's thread, which would then
     * block waiting for its own post.
     */
    public final TaskResult syncExecute(TaskParams params) {
        mActivityReference = null;

        return doInBackground(params);
    }
}
