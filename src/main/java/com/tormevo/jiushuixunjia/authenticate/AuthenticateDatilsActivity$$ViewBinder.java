/*
 * Connects each view field of the details activity to its view in the activity's layout by
 * resource id, and clears those fields again. bind looks up every id with findRequiredView, which
 * fails if the id is not in the layout, then casts the view to the field's declared type. unbind
 * sets the same seventeen fields back to null so the activity stops holding its views. The
 * activity calls bind after setContentView and unbind in onDestroy, so the fields are usable only
 * between those two calls.
 */
package com.tormevo.jiushuixunjia.authenticate;

import android.view.View;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.R;

public class AuthenticateDatilsActivity$$ViewBinder<T extends com.tormevo.jiushuixunjia.authenticate.AuthenticateDatilsActivity>
  implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.ivHeader, "field 'ivHeader'");
    target.ivHeader = finder.castView(view, R.id.ivHeader, "field 'ivHeader'");
    view = finder.findRequiredView(source, R.id.ivImage, "field 'ivImage'");
    target.ivImage = finder.castView(view, R.id.ivImage, "field 'ivImage'");
    view = finder.findRequiredView(source, R.id.tvNameMobile, "field 'tvNameMobile'");
    target.tvNameMobile = finder.castView(view, R.id.tvNameMobile, "field 'tvNameMobile'");
    view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tvTime, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tvContent, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tvContent, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tvZan, "field 'tvZan'");
    target.tvZan = finder.castView(view, R.id.tvZan, "field 'tvZan'");
    view = finder.findRequiredView(source, R.id.tv02, "field 'tv02'");
    target.tv02 = finder.castView(view, R.id.tv02, "field 'tv02'");
    view = finder.findRequiredView(source, R.id.rlZan, "field 'rlZan'");
    target.rlZan = finder.castView(view, R.id.rlZan, "field 'rlZan'");
    view = finder.findRequiredView(source, R.id.ivZan, "field 'ivZan'");
    target.ivZan = finder.castView(view, R.id.ivZan, "field 'ivZan'");
    view = finder.findRequiredView(source, R.id.ivIsCheck, "field 'ivIsCheck'");
    target.ivIsCheck = finder.castView(view, R.id.ivIsCheck, "field 'ivIsCheck'");
    view = finder.findRequiredView(source, R.id.rv_send, "field 'rv_send'");
    target.rv_send = finder.castView(view, R.id.rv_send, "field 'rv_send'");
    view = finder.findRequiredView(source, R.id.tvTips, "field 'tvTips'");
    target.tvTips = finder.castView(view, R.id.tvTips, "field 'tvTips'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.recyclerView01, "field 'recyclerView01'");
    target.recyclerView01 = finder.castView(view, R.id.recyclerView01, "field 'recyclerView01'");
    // The layout id et_send binds to the field etSend, so the id and field names differ here.
    view = finder.findRequiredView(source, R.id.et_send, "field 'etSend'");
    target.etSend = finder.castView(view, R.id.et_send, "field 'etSend'");
    view = finder.findRequiredView(source, R.id.rlTuijian, "field 'rlTuijian'");
    target.rlTuijian = finder.castView(view, R.id.rlTuijian, "field 'rlTuijian'");
  }

  @Override
  public void unbind(T target) {
    target.iv_back = null;
    target.ivHeader = null;
    target.ivImage = null;
    target.tvNameMobile = null;
    target.tvTime = null;
    target.tvContent = null;
    target.tvZan = null;
    target.tv02 = null;
    target.rlZan = null;
    target.ivZan = null;
    target.ivIsCheck = null;
    target.rv_send = null;
    target.tvTips = null;
    target.recyclerView = null;
    target.recyclerView01 = null;
    target.etSend = null;
    target.rlTuijian = null;
  }
}
