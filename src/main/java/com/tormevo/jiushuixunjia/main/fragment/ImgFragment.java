/*
 * Shows one image from a URL in whichever view suits its format. Glide first downloads the file,
 * and only the file's header is decoded to learn its MIME type. A GIF goes to a plain ImageView
 * inside the second scroll view; any other image goes to a zoomable SubsamplingScaleImageView
 * inside the first. The URL is taken from the arguments in onCreateView, so a re-created fragment
 * shows the same image.
 */
package com.tormevo.jiushuixunjia.main.fragment;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.R;
import com.tormevo.jiushuixunjia.util.ShareUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.luck.picture.lib.config.PictureMimeType;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ImgFragment extends Fragment {
    SubsamplingScaleImageView ssivImg;
    ImageView ivImage;
    NestedScrollView nsvLayout1;
    NestedScrollView nsvLayout2;
    private View view;
    /**
     * Stays empty when the fragment is built without arguments.
     */
    private String url = "";
    private JSONObject userJson;

    /**
     * The URL is set here and kept in the arguments, so a fragment that the system re-creates still has it.
     */
    public ImgFragment(String url) {
        this.url = url;
        Bundle args = new Bundle();
        args.putString("url", url);
        setArguments(args);
    }

    public ImgFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle
                                     savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_img, container, false);
        // The saved argument overrides the field. Without arguments, the field keeps its current
        // value.
        if (getArguments() != null) {
            url = getArguments().getString("url", "");
        }
        // Binding must precede initView, because the download callback sets the visibility of the
        // bound views and fills them.
        ButterKnife.bind(this, view);
        initData();
        initView();
        initOnClick();
        return view;
    }

    private void initView() {
        initImg();
    }

    private void initData() {
        try {
            // On a parse error, userJson stays null.
            userJson = ShareUtil.getUser(getContext()).getJSONObject("content");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initImg() {
        // Passing the activity ties the request to the activity's lifecycle rather than to the
        // fragment's.
        Glide.with(getActivity()).downloadOnly()
                .load(url)
                .into(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, Transition<? super File> transition) {
                        String path = resource.getPath();
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // With inJustDecodeBounds set, decodeFile allocates no pixels and only
                        // fills in the size and outMimeType. This makes the format check cheap
                        // even for large images.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(path, options);
                        String mimeType = options.outMimeType;
                        Log.d("图片类型1：", "" + mimeType);
                        boolean gif = PictureMimeType.isGif(mimeType);
                        if (gif) {
                            nsvLayout1.setVisibility(View.GONE);
                            nsvLayout2.setVisibility(View.VISIBLE);
                            // The GIF is loaded again from the URL rather than from the downloaded
                            // file, so Glide can animate it in the ImageView.
                            Glide
                                    .with(getActivity())
                                    .load(url)
                                    .into(ivImage);
                        } else {
                            nsvLayout1.setVisibility(View.VISIBLE);
                            nsvLayout2.setVisibility(View.GONE);
                            // The view decodes the local file in tiles, so large images can be
                            // zoomed without loading them whole. setMaxScale allows zooming up to
                            // ten times.
                            ssivImg.setImage(ImageSource.uri(resource.getAbsolutePath()));
                            ssivImg.setMaxScale(10.0f);
                        }
                    }
                });
    }

    private void initOnClick() {

    }
}
