/*
 * Groups the views of one bar item (an image, two text views and a layout) with an int value so
 * they can be passed around as one object. The constructor stores all five as given and each
 * getter and setter reads or replaces one of them, with no other logic.
 */
package com.tormevo.jiushuixunjia.main.myClass;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BarClass {
    private ImageView BarImg;
    private TextView BarText,BarNum;
    private RelativeLayout BarLayout;
    /**
     * Kept apart from the BarNum view: nothing in this class writes this number into that
     * TextView, so a caller that changes one must update the other itself.
     */
    private int BarNumText;

    public BarClass(ImageView BarImg,TextView BarText,TextView BarNum,RelativeLayout BarLayout,int BarNumText){
        this.BarImg=BarImg;
        this.BarText=BarText;
        this.BarNum=BarNum;
        this.BarLayout=BarLayout;
        this.BarNumText=BarNumText;
    }

    public ImageView getBarImg() {
        return BarImg;
    }

    public void setBarImg(ImageView barImg) {
        BarImg = barImg;
    }

    public TextView getBarText() {
        return BarText;
    }

    public void setBarText(TextView barText) {
        BarText = barText;
    }

    public TextView getBarNum() {
        return BarNum;
    }

    public void setBarNum(TextView barNum) {
        BarNum = barNum;
    }

    public RelativeLayout getBarLayout() {
        return BarLayout;
    }

    public void setBarLayout(RelativeLayout barLayout) {
        BarLayout = barLayout;
    }

    public int getBarNumText() {
        return BarNumText;
    }

    public void setBarNumText(int barNumText) {
        BarNumText = barNumText;
    }
}
