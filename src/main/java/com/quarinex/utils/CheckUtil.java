/*
 * Tells whether a given app is installed by asking the PackageManager for every installed package
 * and comparing each package name to one fixed string per method; ShareUtil calls these before it
 * starts a share.
 */
package com.quarinex.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;

public class CheckUtil {
	//判断手机上是否安装了微信
    public static boolean hasInstallWechat(Context context){  
        boolean has=false;
        // Flag 0 asks for plain PackageInfo entries; the loop checks every entry without stopping
        // early, so the result is true if any one name matches and false when the list is empty.
        List<PackageInfo> pklist=context.getPackageManager().getInstalledPackages(0);  
        for(int i=0;i<pklist.size();i++){  
            PackageInfo pak=pklist.get(i);  
            if(pak.applicationInfo.packageName.equals("com.tencent.mm")){  
                has=true;  
            }    
        }  
        return has;  
    }

	//判断手机上是否安装了QQ
	public static boolean hasInstallQQ(Context context){
		boolean has=false;
		List<PackageInfo> pklist=context.getPackageManager().getInstalledPackages(0);
		for(int i=0;i<pklist.size();i++){
			PackageInfo pak=pklist.get(i);
			if(pak.applicationInfo.packageName.equals("com.tencent.mobileqq")){
				has=true;
			}
		}
		return  has;
	}

	//判断手机上是否安装了微博
	public static boolean hasInstallWeiBo(Context context){
		boolean has=false;
		List<PackageInfo> pklist=context.getPackageManager().getInstalledPackages(0);
		for(int i=0;i<pklist.size();i++){
			PackageInfo pak=pklist.get(i);
			if(pak.applicationInfo.packageName.equals("com.sina.weibo")){
				has=true;
			}
		}
		return  has;
	}

}
