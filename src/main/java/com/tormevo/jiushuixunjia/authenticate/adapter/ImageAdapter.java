/*
 * Loads each image URL into ivImage with a center crop followed by GlideRoundTransform(context,
 * 10), and falls back to the logo drawable on error. The caller supplies the item layout, so the
 * same binder serves any layout that contains an ivImage view.
 */
package com.tormevo.jiushuixunjia.authenticate.adapter;

import android.widget.ImageView;

import com.tormevo.jiushuixunjia.R;
import com.tormevo.jiushuixunjia.util.GlideRoundTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ImageAdapter(List<String> data,int layoutId) {
        super(layoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        // The transforms run in order: the crop fills the view first, then the corners are rounded
        // on the cropped bitmap.
        Glide.with(getContext()).asBitmap().load(item)
                .transform(new CenterCrop(), new GlideRoundTransform(getContext(), 10))
                .error(R.drawable.logo)
                .into((ImageView)holder.getView(R.id.ivImage));
    }
}
