/*
 * Builds the list adapters the screens use: each public factory returns a CommonAdapter tied to
 * one row layout, and its convert fills that row's views from one entity. Every image goes through
 * one Glide helper that shows the same default picture while loading and when a load fails. The
 * three comment lists share one private builder, set by whether stars are shown and by the width
 * the thumbnails must fill. The two picture lists share another builder that fills the left and
 * right halves of a two-picture row and, in scenery mode, makes each half open the picture screen
 * for that scenery.
 */
package com.dravevel.android.quanyu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dravevel.android.quanyu.base.CommonAdapter.CommonAdapter;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.entity.GoodsEntity;
import com.dravevel.android.quanyu.entity.MyPictureSceneryEntity;
import com.dravevel.android.quanyu.entity.PictureSceneryEntity;
import com.dravevel.android.quanyu.entity.ResourceComment;
import com.dravevel.android.quanyu.entity.VideoPlayEntity;
import com.dravevel.android.quanyu.ui.Activity_WSQ_Pictures;
import com.dravevel.android.quanyu.view.starbar.StarLayoutParams;
import com.dravevel.android.quanyu.view.starbar.StarLinearLayout;
import com.dravevel.android.quanyu.wanshanqu.R;

import java.util.List;

/**
 * 各列表的适配器
 */
public class ResourceAdapter {

    /**
     * Finds the view with this id inside the row and loads into it, so that view must be an
     * ImageView.
     */
    private static void image(Context context, View view, int id, String url) {
        image(context, view.findViewById(id), url);
    }

    /**
     * R.mipmap.default_list is both the placeholder and the error image, so a row always shows a
     * picture even when the url cannot be loaded.
     */
    private static void image(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).placeholder(R.mipmap.default_list).error(R.mipmap.default_list).into(imageView);
    }

    /**
     * The view with this id is cast to TextView, so the row layout must hold a TextView there.
     */
    private static void text(View view, int id, String text) {
        ((TextView) view.findViewById(id)).setText(text);
    }

    /** 商品列表 */
    public static CommonAdapter<GoodsEntity> getGoodsListAdapter(Context context, List<GoodsEntity> list) {
        // Goods and video rows share the item_resource layout, so both fill the same three ids.
        return new CommonAdapter<GoodsEntity>(context, list, R.layout.item_resource) {
            @Override
            public void convert(View view, GoodsEntity item, int position) {
                image(mContext, view, R.id.item_img, item.getImg());
                text(view, R.id.item_name, item.getName());
                // The price string is shown after the currency sign, e.g. price "25" appears as
                // ¥25.
                text(view, R.id.item_info, Constant.MONEY + item.getPrice());
            }
        };
    }

    /** 视频列表 */
    public static CommonAdapter<VideoPlayEntity> getVideoAdapter(Context context, List<VideoPlayEntity> list) {
        // The title goes in the name slot and the type name in the info slot.
        return new CommonAdapter<VideoPlayEntity>(context, list, R.layout.item_resource) {
            @Override
            public void convert(View view, VideoPlayEntity item, int position) {
                image(mContext, view, R.id.item_img, item.getImg());
                text(view, R.id.item_name, item.getTitle());
                text(view, R.id.item_info, item.getTypename());
            }
        };
    }

    /** 评论列表 */
    public static CommonAdapter<ResourceComment> getResComment(Context context, List<ResourceComment> list) {
        // Stars are shown, and a width of 0 turns the thumbnail row off.
        return getComment(context, list, true, 0);
    }

    /** 互动留言列表，不显示星级 */
    public static CommonAdapter<ResourceComment> getResCommentSearch(Context context, List<ResourceComment> list) {
        // Same rows as the comment list but with the star bar hidden and no thumbnails.
        return getComment(context, list, false, 0);
    }

    /** 带图片的评论列表，图片一行六张排满 width */
    public static CommonAdapter<ResourceComment> getImagePictureComment(Context context, List<ResourceComment> list, int width) {
        // The width given here is split into six equal square cells for the comment's pictures.
        return getComment(context, list, true, width);
    }

    /**
     * showStar decides whether the star bar is shown, and any imagesWidth above zero turns on a
     * row of square thumbnails, each imagesWidth / 6 pixels wide.
     */
    private static CommonAdapter<ResourceComment> getComment(Context context, List<ResourceComment> list, final boolean showStar, final int imagesWidth) {
        return new CommonAdapter<ResourceComment>(context, list, R.layout.item_comment) {
            @Override
            public void convert(View view, ResourceComment item, int position) {
                image(mContext, view, R.id.item_img, item.getHeadimgurl());
                text(view, R.id.item_name, item.getNickname());
                text(view, R.id.item_time, item.getAddtime());
                text(view, R.id.item_info, item.getInfo());
                StarLinearLayout star = view.findViewById(R.id.item_star);
                // Visibility is set on every bind, both ways, because a recycled row may still
                // carry another setting.
                star.setVisibility(showStar ? View.VISIBLE : View.GONE);
                if (showStar) {
                    // The rating is out of five, and a star value that is null, blank or "null"
                    // shows zero selected stars.
                    star.setStarParams(new StarLayoutParams()
                            .setNormalStar(mContext.getResources().getDrawable(R.mipmap.ratingbar_nor))
                            .setSelectedStar(mContext.getResources().getDrawable(R.mipmap.ratingbar))
                            .setSelectedStarNum(Utils.isnotNull(item.getStar()) ? Integer.valueOf(item.getStar()) : 0)
                            .setTotalStarNum(5));
                }
                LinearLayout images = view.findViewById(R.id.item_images);
                // Rows are reused, so thumbnails from the item bound before are removed first;
                // without this they would pile up on each bind.
                images.removeAllViews();
                if (imagesWidth > 0 && Utils.isnotNull(item.getImgs())) {
                    // imgs holds urls separated by commas; e.g. width 600 with "a.jpg,b.jpg" adds
                    // two 100-pixel squares, and width 605 also gives 100 because of integer
                    // division.
                    for (String url : item.getImgs().split(",")) {
                        ImageView imageView = new ImageView(mContext);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        images.addView(imageView, new LinearLayout.LayoutParams(imagesWidth / 6, imagesWidth / 6));
                        image(mContext, imageView, url);
                    }
                }
            }
        };
    }

    /** 图片墙：每行两个景区，点击打开该景区的图片 */
    public static CommonAdapter<MyPictureSceneryEntity> getPictureSceneryList(Context context, List<MyPictureSceneryEntity> list) {
        // Scenery mode: names are shown and each half opens that scenery's pictures when tapped.
        return getPictures(context, list, true);
    }

    /** 景区图片：每行两张，urls 为全部图片地址 */
    public static CommonAdapter<MyPictureSceneryEntity> getImagesPictures(Context context, List<MyPictureSceneryEntity> rows, List<String> urls) {
        // Picture mode: names are hidden and the halves have no click listener.
        return getPictures(context, rows, false);
    }

    private static CommonAdapter<MyPictureSceneryEntity> getPictures(Context context, List<MyPictureSceneryEntity> list, final boolean isScenery) {
        return new CommonAdapter<MyPictureSceneryEntity>(context, list, R.layout.item_picture) {
            @Override
            public void convert(View view, MyPictureSceneryEntity item, int position) {
                // Each row item carries two entities, and both halves are bound on every call.
                setHalf(view.findViewById(R.id.item_left), item.getPictureSceneryEntityLeft());
                setHalf(view.findViewById(R.id.item_right), item.getPictureSceneryEntityRight());
            }

            private void setHalf(View half, final PictureSceneryEntity entity) {
                // A half with no url becomes INVISIBLE rather than GONE, so it keeps its space in
                // the row.
                half.setVisibility(Utils.isnotNull(entity.getUrl()) ? View.VISIBLE : View.INVISIBLE);
                image(mContext, half, R.id.item_img, entity.getUrl());
                text(half, R.id.item_name, entity.getName());
                // Names are hidden in picture mode and shown in scenery mode.
                half.findViewById(R.id.item_name).setVisibility(isScenery ? View.VISIBLE : View.GONE);
                // The listener is cleared in picture mode, so a reused row cannot keep a click
                // from an earlier bind.
                half.setOnClickListener(!isScenery ? null : new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The picture screen receives the scenery's id and name under the extras
                        // "id" and "name".
                        Intent intent = new Intent(mContext, Activity_WSQ_Pictures.class);
                        intent.putExtra("id", entity.getId());
                        intent.putExtra("name", entity.getName());
                        mContext.startActivity(intent);
                    }
                });
            }
        };
    }
}
