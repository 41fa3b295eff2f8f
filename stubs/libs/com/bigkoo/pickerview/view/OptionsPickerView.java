// Stand-in for Android-PickerView's OptionsPickerView: a dialog with three linked lists and a confirm button.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final ListView[] lists = new ListView[3];
    private final int[] selected = new int[3];
    private List<T> options1;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
    }

    /**
     * The real OptionsPickerView draws scrolling wheels with both a cancel and a confirm button.
     * This stub shows a plain Dialog of three tap-to-choose ListViews and offers only a confirm
     * button.
     */
    public void show() {
        Dialog dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onOptionsSelect(selected[0], selected[1], selected[2], v);
        });
        root.addView(confirm);
        LinearLayout row = new LinearLayout(context);
        int height = (int) (240 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < 3; i++) {
            final int level = i;
            lists[i] = new ListView(context);
            lists[i].setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            lists[i].setOnItemClickListener((parent, view, position, id) -> {
                selected[level] = position;
                for (int j = level + 1; j < 3; j++) selected[j] = 0;
                fill(level + 1);
            });
            row.addView(lists[i], new LinearLayout.LayoutParams(0, height, 1));
        }
        root.addView(row);
        fill(0);
        dialog.setContentView(root);
        dialog.show();
    }

    private void fill(int from) {
        List<?>[] levels = {options1, at(options2, selected[0]), at(at(options3, selected[0]), selected[1])};
        for (int i = from; i < 3; i++) {
            List<String> labels = new ArrayList<>();
            if (levels[i] != null) {
                for (Object item : levels[i]) {
                    labels.add(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
                }
            }
            lists[i].setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, labels));
            lists[i].setItemChecked(selected[i], true);
        }
    }

    private static <E> E at(List<E> list, int index) {
        return list != null && index < list.size() ? list.get(index) : null;
    }
}
