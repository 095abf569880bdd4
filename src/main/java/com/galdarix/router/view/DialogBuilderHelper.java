/*
 * Builds Android dialogs from layout resources using the project's CustomDialog and ProgressDialog
 * styles. Each static method inflates its layout with no parent, creates a styled Dialog and sets
 * the content view. The two createDialog variants return a dialog that is not yet shown, with its
 * content filling the window. createDialog_FullWidth returns a dialog that is already visible and
 * anchored by a gravity. The two progress builders return loading dialogs that cannot be cancelled
 * and take an optional message; callers dismiss every dialog themselves.
 */
package com.galdarix.router.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.router.R;

public class DialogBuilderHelper {


    /**
     * 以默认方式创建Dialog，可以通过Dialog.show()显示对话框，也可以通过Dialog.dismiss()隐藏对话框
     *
     * @param context       上下文
     * @param resourceId    布局资源文件
     */
    public static Dialog createDialog(Context context, int resourceId) {
        // Delegates with cancelable set to true, so the back key can cancel the dialog.
        return createDialog(context, resourceId, true);
    }

    /**
     * 以默认方式创建Dialog，可以通过Dialog.show()显示对话框，也可以通过Dialog.dismiss()隐藏对话框
     *
     * @param context       上下文
     * @param resourceId    布局资源文件
     * @param cancelable    是否可取消
     */
    public static Dialog createDialog(Context context, int resourceId, boolean cancelable) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With a null parent, the layout root's own size attributes are not applied; the size
        // comes from the params passed to setContentView below.
        View dialogView = inflater.inflate(resourceId, null);

        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setCancelable(cancelable);
        // The content view is sized to fill the dialog window in both directions.
        dialog.getWindow().setContentView(dialogView, new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));

        return dialog;
    }

    /**
     * 以默认方式创建满宽的Dialog，创建时即已显示，可以通过Dialog.dismiss()隐藏对话框。
     * @param context		上下文
     * @param resourceId	布局资源文件
     * @param cancelable	是否可取消
     * @param gravity		对话框窗口的位置
     */
    public static Dialog createDialog_FullWidth(Context context, int resourceId, boolean cancelable, int gravity) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(resourceId, null);

        Dialog dialog = new Dialog(context, R.style.CustomDialog);
        // The dialog is shown first, and the gravity, size and content are then applied to the
        // live window, so the caller receives a dialog that is already visible.
        dialog.show();

        dialog.getWindow().setGravity(gravity);
        dialog.setCancelable(cancelable);
        // Full screen width, with the height following the content.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setContentView(dialogView);

        return dialog;
    }


    /**
     * 创建进度对话框，显示的是动画
     */
    public static Dialog createDialog_ImageAnimation(Context context, String message) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.progress_dialog_layout, null);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
        ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);

        // 加载动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.progressdialog_animation);
        // 使用ImageView显示动画
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);

        // A null or empty message leaves the layout's own default text in place.
        if (!TextUtils.isEmpty(message)){
            tipTextView.setText(message);
        }

        // The dialog cannot be cancelled, so the back key does not close it and the caller must
        // call dismiss().
        Dialog loadingDialog = new Dialog(context, R.style.ProgressDialog);
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        return loadingDialog;
    }

    /**
     * 创建进度对话框，显示的是ProgressBar
     */
    public static Dialog createDialog_ProgressBar(Context context, String message) {
        // Builds the dialog the same way as createDialog_ImageAnimation, but inflates
        // progress_dialog2_layout and starts no animation.
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.progress_dialog2_layout, null);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);

        // A null or empty message keeps the layout's default tip text.
        if (!TextUtils.isEmpty(message)){
            tipTextView.setText(message);
        }

        Dialog loadingDialog = new Dialog(context, R.style.ProgressDialog);
        // Like the image variant, only an explicit dismiss() closes this dialog.
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        return loadingDialog;
    }
}
