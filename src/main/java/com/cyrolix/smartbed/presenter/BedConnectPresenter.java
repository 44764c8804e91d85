/*
 * Backs the bed-connection screen. It reads the Wi-Fi password from the view and keeps showing
 * help until the user turns it off. On the next-step click, it makes sure location permissions are
 * granted before forwarding to the new-bed flow. On API 23 and above, a denied permission triggers
 * a request with REQUEST_CODE. The answer comes back through disposeRequestPermissionsResult,
 * which forwards or shows a hint depending on the grant results.
 */
package com.cyrolix.smartbed.presenter;

import android.Manifest;
import android.os.Build;

import com.cyrolix.smartbed.activity.BedConnectActivity;
import com.cyrolix.smartbed.util.PermissionsUtils;
import com.cyrolix.smartbed.util.SPUtils;
import com.cyrolix.smartbed.view.IBedConnectView;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 连接床P层
 */
public class BedConnectPresenter {

    /**
     * Passed to checkPermissions, and permission results carrying any other code are ignored.
     */
    public static final int REQUEST_CODE = 1000;

    private String[] permissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    private IBedConnectView iBedConnectView;

    private BedConnectActivity context;

    public BedConnectPresenter(BedConnectActivity context, IBedConnectView iBedConnectView){
        this.context = context;
        this.iBedConnectView = iBedConnectView;
    }

    /**
     * 检查是否输入WIFI密码
     *
     * @return 密码是否为空
     */
    public boolean isWifiPasswordEmpty() {
        if (StringUtils.isEmpty(iBedConnectView.getWifiPassword())){
            return true;
        }
        return false;
    }

    public String getWifiPassword(){
        return iBedConnectView.getWifiPassword();
    }


    /**
     * 显示帮助
     */
    public void onResume() {
        // The default is true, so help appears on every resume until disableHelp stores false.
        if ((boolean) SPUtils.get(context, "bed_connect_help", true)){
            iBedConnectView.showHelp();
        }
    }

    public void disableHelp(){
        SPUtils.put(context, "bed_connect_help", false);
    }

    public String[] getPermissions() {
        return permissions;
    }

    /**
     * 处理动态申请权限结果
     * @param requestCode 请求码
     * @param grantResults 申请结果
     */
    public void disposeRequestPermissionsResult(int requestCode, int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            if (PermissionsUtils.verifyPermissions(grantResults)) {
                iBedConnectView.forwardNewBed();
            } else {
                iBedConnectView.hintNoPermission();
            }
        }
    }

    /**
     * 处理下一步按钮的点击事件
     */
    public void disposeClickConnect() {
            // Below API 23, Android grants permissions at install time, so the flow forwards
            // without a runtime request.
            if (Build.VERSION.SDK_INT >= 23) {
                List<String> allPermissions = PermissionsUtils.findDeniedPermissions(context, permissions);
                // Forwards immediately only when no permission is denied. Otherwise forwarding
                // waits for the permission result.
                if (allPermissions.size() > 0) {
                    PermissionsUtils.checkPermissions(context, permissions, REQUEST_CODE);
                } else {
                    iBedConnectView.forwardNewBed();
                }

                StringUtils.isEmpty(iBedConnectView.getWifiPassword());
            } else {
                iBedConnectView.forwardNewBed();
            }
    }
}
