/*
 * Binds a list of PhotoItemModel entries into a RecyclerView. Ordinary entries become gallery
 * cards, and entries whose story type is "MIDDLE STICKY" become an ad slot. Tapping a card's image
 * opens PhotoVideoConsActivity with that entry. Tapping share fetches a shortened link on a
 * background thread, then a Handler on the main thread hides the fragment's progress view and
 * opens Custom_Share with the result. In favourites edit mode each card shows a selection marker
 * backed by a boolean array indexed by position. Callers must size that array with
 * setBooleanArraySize or supply one with setBooleanArray before turning edit mode on.
 */
package com.brivavan.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brivavan.PhotoVideoConsActivity;
import com.brivavan.R;
import com.brivavan.fragments.PhotosFragment;
import com.brivavan.model.BaseHomeDataEntity;
import com.brivavan.model.PhotoItemModel;
import com.brivavan.network.NetworkCheck;
import com.brivavan.utils.FontUtils;
import com.brivavan.utils.Utils;
import com.brivavan.views.Custom_Share;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list read on every bind and count. setDataList swaps it without any notify call, so
     * a redraw after a swap depends on the caller.
     */
    private ArrayList<PhotoItemModel> displayedList;
    private Context context;
    private PhotosFragment photoFragment;
    /**
     * Self reference so the anonymous checkbox listeners can call notifyDataSetChanged on this
     * adapter.
     */
    private PhotoAdapter adapter;
    /**
     * One flag per list position, true when that card is selected in edit mode. onBindViewHolder
     * indexes it directly whenever isFavEdit is true, so it must be non-null and at least as long
     * as displayedList. Otherwise binding throws.
     */
    private boolean[] selectedValues;
    private boolean isFavEdit = false;
    private boolean isFromFav;
    /**
     * Section names passed to Utils.getDfpMiddleSticky to choose the ad for sticky rows; they may
     * stay null.
     */
    private String parentName = null;
    private String childName = null;

    public PhotoAdapter(Context context, ArrayList<PhotoItemModel> list, PhotosFragment photoFragment, String parentName, String childName) {
        this.context = context;
        this.displayedList = list;
        this.photoFragment = photoFragment;
        this.adapter = this;
        this.parentName = parentName;
        this.childName = childName;
    }

    public void setDataList(ArrayList<PhotoItemModel> list) {
        this.displayedList = list;
    }

    public void isFavEdit(boolean flag) {
        this.isFavEdit = flag;
    }

    /**
     * Allocates a fresh all-false array sized to the current list, discarding earlier selections.
     * Call it again after setDataList changes the list length.
     */
    public void setBooleanArraySize() {
        selectedValues = new boolean[displayedList.size()];
    }

    /**
     * Returns the live array rather than a copy, so the caller sees toggles made later through the
     * checkbox listener.
     */
    public boolean[] getBooleanArray() {
        return selectedValues;
    }

    public void setBooleanArray(boolean[] values) {
        this.selectedValues = values;
    }

    /**
     * "MIDDLE STICKY" in any letter case maps to view type 2 and everything else to 0. A null
     * story type throws a NullPointerException here.
     */
    @Override
    public int getItemViewType(int position) {
        if (displayedList.get(position).getStoryType().equalsIgnoreCase("MIDDLE STICKY")) {
            return 2;
        } else
            return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        switch (viewType) {
            case 0:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_item, parent, false);
                return new NewsViewHolder(v);
            case 2:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticky_ads_with_black_bg, parent, false);
                // The ad is requested once when a sticky holder is created, not on each bind, so a
                // recycled sticky holder keeps the ad it was built with.
                Utils.getInstance().setDfpMiddleStickyAds(Utils.getInstance().getDfpMiddleSticky(parentName, childName, context), (RelativeLayout) v.findViewById(R.id.base_detail_admobi_root_sticky), context);
                return new NewsViewHolder(v);
            default:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_item, parent, false);
                return new NewsViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Looked up by the bind-time position and captured as final, so the listeners below act on
        // this exact model.
        final PhotoItemModel photoModel = displayedList.get(position);
        switch (getItemViewType(position)) {
            case 0:
                NewsViewHolder viewHolder = (NewsViewHolder) holder;
                viewHolder.txtTitle.setText(photoModel.getGalleryTitle());
                FontUtils.setCustomFont(viewHolder.txtTitle, context, "Bitter-Regular.ttf");
                String url = photoModel.getImage();
                // A null model is still handed to Glide for this target. That replaces any request
                // a recycled holder left running, and the placeholder drawable is set in both
                // branches.
                if (!TextUtils.isEmpty(url)) {
                    Glide.with(context).load(url).placeholder(R.drawable.large_box_image).into(viewHolder.imgCar);
                } else {
                    Glide.with(context).load((String) null).placeholder(R.drawable.large_box_image).into(viewHolder.imgCar);
                }
                viewHolder.txtCount.setText(photoModel.getGalleryPhotoCount());
                if (!TextUtils.isEmpty("")) {
                    viewHolder.txtDateAndAuthor.setVisibility(View.VISIBLE);
                    viewHolder.txtDateAndAuthor.setText("");
                    FontUtils.setCustomFont(viewHolder.txtDateAndAuthor, context, "Arial.ttf");
                } else {
                    viewHolder.txtDateAndAuthor.setVisibility(View.GONE);
                }
                viewHolder.imgShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Connectivity is checked before any link is chosen. Offline taps only
                        // show the string resource toast and never start the shortening thread.
                        if (NetworkCheck.getInstance().isOnline(context)) {
                            // The share link source is the post name first, then the gallery tag's
                            // string form. If both are empty, the user gets a retry toast and no
                            // request is made.
                            if (photoModel.getPostName() != null && !TextUtils.isEmpty(photoModel.getPostName())) {
                                getShortenURL(photoModel.getPostName(), photoModel.getGalleryTitle(), photoModel);
                            } else if (photoModel.getGalleryTag() != null && !TextUtils.isEmpty(photoModel.getGalleryTag().toString())) {
                                getShortenURL(photoModel.getGalleryTag().toString(), photoModel.getGalleryTitle(), photoModel);
                            } else {
                                Toast.makeText(context, "Please try again", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Utils.getInstance().createToast(context, context.getResources().getString(R.string.please_check_internet_connection));
                        }

                    }
                });
                viewHolder.imgCar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openConsumptionPage(photoModel);
                    }
                });
                viewHolder.checkbox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips the flag for the position captured at bind time. The full data-set
                        // refresh then re-binds every card, so the marker below redraws from the
                        // updated array.
                        selectedValues[position] = !selectedValues[position];
                        adapter.notifyDataSetChanged();
                    }
                });
                // Visibility and background are set on both branches on every bind because holders
                // are recycled, and a card left visible from edit mode would otherwise persist.
                if (!isFavEdit) {
                    viewHolder.checkbox.setVisibility(View.GONE);
                } else {
                    viewHolder.checkbox.setVisibility(View.VISIBLE);
                    if (selectedValues[position]) {
                        viewHolder.checkbox.setBackgroundResource(R.drawable.fuel_type_circle_active);
                    } else {
                        viewHolder.checkbox.setBackgroundResource(R.drawable.fuel_type_circle);
                    }
                }
                break;
            // Sticky rows need no binding because their ad was attached in onCreateViewHolder.
            case 2:
                NewsViewHolder itembViewHolder = (NewsViewHolder) holder;
                break;
        }
    }

    @Override
    public int getItemCount() {
        return displayedList.size();
    }

    public static class NewsViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle, txtCount, txtDateAndAuthor;
        public ImageView imgCar, checkbox, imgShare;
        public RelativeLayout ads;

        public NewsViewHolder(View v) {
            super(v);
            this.txtTitle = (TextView) v.findViewById(R.id.txtAdapterHeadline);
            this.imgCar = (ImageView) v.findViewById(R.id.imgAdapterNormal);
            this.txtDateAndAuthor = (TextView) v.findViewById(R.id.txtDate);
            this.imgShare = (ImageView) v.findViewById(R.id.shareBtn);
            this.txtCount = (TextView) v.findViewById(R.id.txtCount);
            this.checkbox = (ImageView) v.findViewById(R.id.checkbox);
            try {
                this.ads = (RelativeLayout) v;
            } catch (Throwable e) {

            }
        }
    }

    private void openConsumptionPage(PhotoItemModel model) {
        Intent intent = new Intent(context, PhotoVideoConsActivity.class);
        // The model is passed as an extra alongside its story URL, so PhotoItemModel must be
        // Serializable or Parcelable for this putExtra overload to compile.
        intent.putExtra("PHOTO_URL", model.getStoryUrl());
        intent.putExtra("VIDEO_PHOTO_CONS", model);
        intent.putExtra("IS_FROM_FAV", isFromFav);
        context.startActivity(intent);
    }

    private void getShortenURL(final String webURL, final String postTitle, final PhotoItemModel model) {
        // Progress is shown before the thread starts, and only handleMessage hides it. That makes
        // the message sent in the thread's finally block the only path that clears it.
        photoFragment.showProgressView();

        // The no-argument Handler binds to the calling thread's Looper. This method is reached
        // from a click listener on the main thread, so handleMessage runs there and may touch the
        // fragment and start Custom_Share.
        final Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                photoFragment.hideProgressView();

                BaseHomeDataEntity bean1 = new BaseHomeDataEntity();
                // msg.obj is the shortened link, or "" when the request failed or returned no
                // line. Sharing still proceeds with that value.
                bean1.setWeburl((String) msg.obj);
                bean1.setTitle(postTitle);
                bean1.setConsumptionURL(model.getStoryUrl());
                bean1.setStory_id(model.getGalleryId());
                bean1.setCategory("photo");
                bean1.setSubcategory("photos");
                // The cast requires the adapter to have been built with an Activity context; an
                // application context would throw ClassCastException here.
                Custom_Share shareView = new Custom_Share((Activity) context, bean1);
                shareView.execute();
            }
        };

        Thread thread = new Thread() {
            public void run() {
                String tinyUrl = "";
                HttpClient httpclient = new DefaultHttpClient();
                try {
                    Log.i("Api Hit ->", "->" + webURL);
                    // short_url_api is a format string whose placeholder receives the URL-encoded
                    // webURL. For example, "a b/c" becomes "a+b%2Fc" before substitution.
                    String urlWithParam = String.format(context.getString(R.string.short_url_api), URLEncoder.encode(webURL));
                    HttpGet httpget = new HttpGet(urlWithParam);
                    HttpResponse response = httpclient.execute(httpget);
                    InputStream instream = response.getEntity().getContent();
                    // The body is read only on status 200, and only its first line is kept as the
                    // short link. Any other status leaves tinyUrl as "".
                    if (response.getStatusLine().getStatusCode() == 200) {
                        InputStreamReader isr = new InputStreamReader(instream, "utf-8");
                        BufferedReader reader = new BufferedReader(isr);
                        tinyUrl = reader.readLine();
                        if (tinyUrl == null) {
                            tinyUrl = "";
                        }
                    }
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    tinyUrl = "";
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    tinyUrl = "";
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    tinyUrl = "";
                } catch (Exception e) {
                    e.printStackTrace();
                    tinyUrl = "";
                } finally {
                    httpclient.getConnectionManager().shutdown();
                    handler.sendMessage(handler.obtainMessage(0, tinyUrl));
                }
            }
        };
        thread.start();
    }

}
