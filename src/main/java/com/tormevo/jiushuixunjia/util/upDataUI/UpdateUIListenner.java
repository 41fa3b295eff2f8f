/*
 * Callback that gets the raw JSON string delivered by MyUIReceiver.
 */
package com.tormevo.jiushuixunjia.util.upDataUI;

public interface UpdateUIListenner {
     //定义UI界面更新的动作方法
     public void UpdateUI(String json);
}
