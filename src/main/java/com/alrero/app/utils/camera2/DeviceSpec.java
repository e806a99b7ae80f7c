/*
 * Measures the navigation bar as the gap between the display's full size and the size left for app
 * content. The constructor measures once and stores the result, which getNavigationBarHeight then
 * reads.
 */
package com.alrero.app.utils.camera2;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.NonNull;

public class DeviceSpec {

    //navigation bar size
    @NonNull public final Point navigationBarSize;



    public DeviceSpec(@NonNull Context context) {

        // get navigation bar height
        Resources resources = context.getResources();
        int orientation = resources.getConfiguration().orientation;
        int resourceId = resources.getIdentifier(orientation == Configuration.ORIENTATION_PORTRAIT ?
                "navigation_bar_height" : "navigation_bar_height_landscape", "dimen", "android");
        int navigationBarHeight = resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;

        navigationBarSize = measureNavigationBar(context);

    }



    @NonNull
    public static Point measureNavigationBar(@NonNull Context context){

        //navigation bar size
        Point realSizePoint = new Point();
        Point usableSizePoint = new Point();

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        if(windowManager != null){
            Display display = windowManager.getDefaultDisplay();
            display.getSize(usableSizePoint);
            display.getRealSize(realSizePoint);
        }



        return new Point(realSizePoint.x - usableSizePoint.x,realSizePoint.y - usableSizePoint.y);
    }


    /**
     * Returns only the vertical gap, so a gap that shows up in x yields 0 here.
     */
    public int getNavigationBarHeight(){
        return navigationBarSize.y;
    }



}
