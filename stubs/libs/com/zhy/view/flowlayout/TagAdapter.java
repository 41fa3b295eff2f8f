// Stand-in for flowlayout-lib's TagAdapter: supplies the tag views of a TagFlowLayout.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

/**
 * Unlike the library's adapter, keeps no preselected positions and has no selection callbacks.
 */
public abstract class TagAdapter<T> {
    final List<T> datas;
    TagFlowLayout layout;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void notifyDataChanged() {
        if (layout != null) layout.fill();
    }

    View viewAt(FlowLayout parent, int position) {
        return getView(parent, position, datas.get(position));
    }
}
