/*
 * Reads this app's label and version name from the PackageManager, both through getPackageInfo2.
 * getPackageInfo2 returns null instead of throwing when the package is not found.
 */
package oms.mmc.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class PackageUtil {
	public static String getAppName(Context context) {
		String content;
		String packageName = context.getPackageName();
		PackageInfo packageInfo = PackageUtil.getPackageInfo2(context, packageName);
		content = context.getPackageManager().getApplicationLabel(packageInfo.applicationInfo).toString();
		return content;
	}

  public static PackageInfo getPackageInfo2(Context context, String pkgname) {
    PackageInfo packageInfo = null;
    try {
      // Flags 0 asks for only the basic package fields.
      packageInfo = context.getPackageManager().getPackageInfo(pkgname, 0);
    }
    catch (PackageManager.NameNotFoundException ignored) {
    }
    return packageInfo;
  }


	public static String getVersionName(Context context) {
		PackageInfo pckInfo = PackageUtil.getPackageInfo2(context, context.getPackageName());
		// A package that is not found gives "Unknown" instead of a version name.
		if (pckInfo == null) {
			return "Unknown";
		}
		return pckInfo.versionName;
	}
}
