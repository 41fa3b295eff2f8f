// Stand-in for ZLoading's Z_TYPE: the loading animations; only the circle (a ProgressBar spinner) is used.
package com.zyao89.view.zloading;

public enum Z_TYPE {
    CIRCLE
}
