/*
 * Adapts a list of connected wireless clients, one row per client. Each row uses one of two
 * layouts, fixed at construction. Child views are found through ViewHolder's tag cache, so a
 * recycled row does its id lookups only once. The vertical mode fills each field through a format
 * string with the colon text and the value; the horizontal mode sets the raw MAC, speed and
 * expiration values.
 */
package com.galdarix.router.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdarix.router.R;
import com.galdarix.router.RouterApplication;
import com.galdarix.router.model.ClientInfo;

import java.util.LinkedList;

/**
 * adapter for wifi user list
 */
public class UserListAdapter extends BaseListAdapter {

    /**
     * The caller's list is held by reference, so changes the caller makes to it are read on the
     * next getCount or getView.
     */
    private LinkedList items;
    private String colonText;
    private String yesText;
    private String noText;
    // 1: vertical item layout, 2: horizontal item layout
    private int layoutMode = 2;

    public UserListAdapter(LinkedList items) {
        this(items, 2);
    }

    public UserListAdapter(LinkedList items, int layoutMode) {
        this.items = items;
        // Loaded once from the application's static resources, which the application's onCreate
        // must already have set.
        colonText = RouterApplication.resources.getString(R.string.colon);
        yesText = RouterApplication.resources.getString(R.string.yes);
        noText = RouterApplication.resources.getString(R.string.no);
        this.layoutMode = layoutMode;
    }

    public ClientInfo getUser(int position) {
        // A null list, a negative position or a position past the end gives null, which getView
        // turns into empty texts.
        return (items != null && position >= 0 && position < getCount()) ? (ClientInfo)items.get(position) : null;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getUser(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // A recycled row is reused as it is, which works because the layout mode never changes
        // after construction.
        if (view == null) {
            if(layoutMode == 1) {
                // Inflated with the parent but not attached to it, so the parent's layout params
                // apply and the adapter view adds the row itself.
                view = LayoutInflater.from(RouterApplication.appContext).inflate(R.layout.wlan_user_item, parent, false);
            } else if (layoutMode == 2) {
                view = LayoutInflater.from(RouterApplication.appContext).inflate(R.layout.wlan_user_item_horizontal, parent, false);
            }
        }

        ClientInfo user = getUser(position);
        TextView mac = (TextView)ViewHolder.findView(view, R.id.wlan_user_mac_address);
        TextView speedText = (TextView)ViewHolder.findView(view, R.id.wlan_user_trans_speed);
        TextView expirationTime = (TextView)ViewHolder.findView(view, R.id.wlan_user_expiration_time);

        if(layoutMode == 1) {
            TextView modelText = (TextView)ViewHolder.findView(view, R.id.wlan_user_mode);
            TextView tpText = (TextView)ViewHolder.findView(view, R.id.wlan_user_trans_package);
            TextView rpText = (TextView)ViewHolder.findView(view, R.id.wlan_user_receive_package);
            TextView ecText = (TextView)ViewHolder.findView(view, R.id.wlan_user_energy_conservation);

            // Each resource string is formatted with the colon text first and the client value
            // second. A null client gives an empty value.
            mac.setText(String.format(RouterApplication.resources.getString(R.string.macAdress), colonText, user == null ? "" : user.macAddress));
            modelText.setText(String.format(RouterApplication.resources.getString(R.string.mode), colonText, user == null ? "" : user.mode));
            tpText.setText(String.format(RouterApplication.resources.getString(R.string.transPackage), colonText, user == null ? "" : user.transPackage));
            rpText.setText(String.format(RouterApplication.resources.getString(R.string.receivePackage), colonText, user == null ? "" : user.receivePackage));
            speedText.setText(String.format(RouterApplication.resources.getString(R.string.transSpeed), colonText, user == null ? "" : user.transSpeed));
            // The energy flag shows the yes or no text, and a null client passes the boolean false
            // instead.
            ecText.setText(String.format(RouterApplication.resources.getString(R.string.energyConservation), colonText, user == null ? false : (user.energyConservation ? yesText : noText)));
            expirationTime.setText(String.format(RouterApplication.resources.getString(R.string.expirationTime), colonText, user == null ? "" : user.expirationTime));
        } else if(layoutMode == 2) {
            mac.setText(user == null ? "" : user.macAddress);
            speedText.setText(user == null ? "" : user.transSpeed);
            expirationTime.setText(String.valueOf(user == null ? "" : user.expirationTime));
        }

        return view;
    }
}
