/*
 * Checks and requests the location permissions. Location counts as usable only when coarse and
 * fine are both granted and, from Android Q (API 29) on, background access too.
 * requestLocationPermission and requestLocationPermissionAllAct check and, when something is
 * missing, call ActivityCompat.requestPermissions and return false, while
 * requestLocationPermissionNorequest only checks. The system's answer arrives later in the
 * Activity's onRequestPermissionsResult under the given RequestCode, and
 * requestLocationPermissionResult reads those arrays to reach the same verdict.
 */
package com.ixrenia.official.kehuibao.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

/**
 * action: 位置权限获取
 */
public class GetLocationpermissionUtil {

    /**
     * action：权限检查
     *
     * @param activity
     * @param RequestCode
     * @return
     */
    public static boolean requestLocationPermission(Activity activity, int RequestCode) {
        // Returns true only when coarse and fine are granted and either background is granted or
        // the device is below Q; every other path returns false, possibly with a request pending.
        boolean Running = false;
        String[] neededPermissions;
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            CommLogger.d("定位前台允许");
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                Running = true;
                CommLogger.d("定位后台也允许");
            } else {
                CommLogger.d("定位后台不允许");
                // Foreground access is already held, so only background is asked for; from Q
                // onward location is reported unusable until background is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    CommLogger.d("定位后台不允许 Q版本");
                    neededPermissions = new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION};
                    ActivityCompat.requestPermissions(activity, neededPermissions, RequestCode);
                    Running = false;
                } else {
                    // ACCESS_BACKGROUND_LOCATION exists only from Q on, so below Q foreground
                    // access is enough.
                    Running = true;
                    CommLogger.d("定位后台不允许 低于Q版本");
                }
            }
        } else {
            CommLogger.d("定位前台不允许");
            // Only on exactly Q are all three permissions asked for in one request. On later
            // versions only coarse and fine are asked for here, and background is asked for in a
            // later call through the branch above once they are granted.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                //Q版本，则添加后台定位权限
                neededPermissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                };

            } else {
                neededPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                };
            }

            ActivityCompat.requestPermissions(activity, neededPermissions, RequestCode);
        }

        return Running;
    }

    /**
     * action：权限权限检查
     *
     * @param activity
     * @param RequestCode
     * @return
     */
    public static boolean requestLocationPermissionNorequest(Activity activity, int RequestCode) {
        // Gives the same verdict as requestLocationPermission but never requests anything, so
        // calling it repeatedly never prompts the user.
        boolean Running = false;
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            CommLogger.d("定位前台允许");
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                Running = true;
                CommLogger.d("定位后台也允许");
            } else {
                CommLogger.d("定位后台不允许");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    CommLogger.d("定位后台不允许 Q版本");
                    Running = false;
                } else {
                    Running = true;
                    CommLogger.d("定位后台不允许 低于Q版本");
                }
            }
        } else {
            CommLogger.d("定位前台不允许");
        }
        return Running;
    }

    /**
     * action：权限检查
     *
     * @param activity
     * @param RequestCode
     * @return
     */
    public static boolean requestLocationPermissionAllAct(Activity activity, int RequestCode) {
        // Runs the same checks and requests as requestLocationPermission, step for step, with the
        // same return values.
        boolean Running = false;
        String[] neededPermissions;
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            CommLogger.d("定位前台允许");
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                Running = true;
                CommLogger.d("定位后台也允许");
            } else {
                CommLogger.d("定位后台不允许");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    CommLogger.d("定位后台不允许 Q版本");
                    neededPermissions = new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION};
                    ActivityCompat.requestPermissions(activity, neededPermissions, RequestCode);
                    Running = false;
                } else {
                    Running = true;
                    CommLogger.d("定位后台不允许 低于Q版本");
                }
            }
        } else {
            CommLogger.d("定位前台不允许");
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                //Q版本，则添加后台定位权限
                neededPermissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                };

            } else {
                neededPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                };
            }

            ActivityCompat.requestPermissions(activity, neededPermissions, RequestCode);
        }

        return Running;
    }

    /**
     * action：权限检查
     * 返回位置权限
     * @param permissions
     * @param grantResults
     * @return
     */
    public static boolean requestLocationPermissionResult(String []permissions, int []grantResults) {
        // Pairs the two arrays by index and treats a negative grantResults entry
        // (PERMISSION_DENIED is -1) as denied; empty arrays give false.
        boolean Permissionok = false;
        boolean backgroundPermissionok = false;
        boolean Running = false;
        for (int i = 0; i < permissions.length; i++) {
            //位置信息权限
            if (permissions[i].equalsIgnoreCase(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                if (grantResults[i] < 0) {
                    CommLogger.d("位置权限Location Permission denied ACCESS_COARSE_LOCATION");
                    // A denied coarse or fine entry stops the scan, but Permissionok may already
                    // be true from an earlier entry. For [FINE granted, COARSE denied, BACKGROUND
                    // granted] the loop stops at COARSE and never sees BACKGROUND, so the result
                    // is false on Q and later and true below Q.
                    break;
                } else {
                    CommLogger.d("位置权限Foreground location permission allowed ACCESS_COARSE_LOCATION");
                    Permissionok = true;
                }
            } else if (permissions[i].equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION)) {
                if (grantResults[i] < 0) {
                    CommLogger.d("位置权限Location Permission denied ACCESS_FINE_LOCATION");
                    break;
                } else {
                    CommLogger.d("位置权限Foreground location permission allowed ACCESS_FINE_LOCATION");
                    Permissionok = true;
                }

            } else if (permissions[i].equalsIgnoreCase(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                // A granted background entry sets both flags, so on its own it makes the result
                // true.
                if (grantResults[i] >= 0) {
                    backgroundPermissionok = true;
                    Permissionok = true;
                }
            }

        }
        if (Permissionok) {
            if (backgroundPermissionok) {
                CommLogger.d("位置权限结果 forrground&background");
                Running = true;
            } else {
                // As in the check methods, foreground access without background is enough only
                // below Q.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Running = false;
                    CommLogger.d("位置权限结果 forrground ok &background not ok");
                } else {
                    Running = true;
                    CommLogger.d("位置权限结果 forrground ok &background not ok but <Q");
                }
            }

        } else {
            CommLogger.d("位置权限结果 forrground not ok &background not ok ");
        }
        return Running;
    }



    private void startLocation() {

    }

    private void nolocation() {
    }
}
