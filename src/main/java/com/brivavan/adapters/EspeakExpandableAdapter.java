/*
 * Drives an animated expandable list of author groups. Each group is either a sticky ad slot or an
 * author header showing the author's first post. The children of a group are that author's
 * remaining posts. Tapping the header photo, or "see all" on the last child, passes a URL to
 * ESpeakAuthorListener, but only when the network is available; otherwise a toast appears. Tapping
 * a header or a child opens NewsConsumptionActivity through openConsumptionPage, which puts the
 * post list in GlobalApplication. Tapping the bookmark on a child saves that post through
 * DownloadHelper, and the icon reflects what DatabaseHandler already holds.
 */
package com.brivavan.adapters;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.brivavan.NewsConsumptionActivity;
import com.brivavan.R;
import com.brivavan.application.GlobalApplication;
import com.brivavan.data.database.DatabaseHandler;
import com.brivavan.model.ESpeakItemModel;
import com.brivavan.model.ESpeakPostModel;
import com.brivavan.network.NetworkCheck;
import com.brivavan.utils.DownloadHelper;
import com.brivavan.utils.FontUtils;
import com.brivavan.utils.Utils;
import com.brivavan.views.AnimatedExpandableListView;
import com.brivavan.views.RoundedImageView;

import java.util.ArrayList;

public class EspeakExpandableAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<ESpeakItemModel> parentItems;
    private ArrayList<ESpeakPostModel> eSpeakUpdatedList;
    private ESpeakAuthorListener eSpeakAuthorListener;
    private View progressView;
    /**
     * The group types are 0 and 1. They must stay below getGroupTypeCount so the list can keep one
     * recycle pool per type.
     */
    private final int NORMAL = 0;
    private final int STICKY = 1;
    /**
     * This is passed unchanged to the consumption screen as its header text.
     */
    private String name = "";
    /**
     * These are the section names used to look up the sticky ad for this screen. The constructor
     * fills them with defaults when the caller gives none.
     */
    private String parentName = null;
    private String childName = null;

    public EspeakExpandableAdapter(Activity activity,
                                   ArrayList<ESpeakItemModel> parentItems, ESpeakAuthorListener eSpeakAuthorListener, String name, View progressView, String parentName, String childName) {
        super();

        this.activity = activity;
        this.parentItems = parentItems;
        this.eSpeakAuthorListener = eSpeakAuthorListener;
        this.name = name;
        this.progressView = progressView;
        final LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        setInflater(inflater, activity);
        // A null or empty parentName falls back to "News", and a null or empty childName falls
        // back to "Opinion".
        if(parentName != null && !TextUtils.isEmpty(parentName)){
            this.parentName = parentName;
        }
        else{
            this.parentName = "News";
        }
        if(childName != null && !TextUtils.isEmpty(childName)){
            this.childName = childName;
        }
        else{
            this.childName = "Opinion";
        }
    }

    /**
     * Replaces both the inflater and the activity that every later row-building call and click
     * listener uses.
     */
    public void setInflater(LayoutInflater inflater, Activity activity) {
        this.inflater = inflater;
        this.activity = activity;
    }

    @Override
    public int getGroupType(int groupPosition) {
        // A null story type counts as NORMAL. Otherwise the match is case-insensitive, so "middle
        // sticky" also yields STICKY.
        return parentItems.get(groupPosition).getStoryType() != null && parentItems.get(groupPosition).getStoryType().equalsIgnoreCase("MIDDLE STICKY") ? STICKY : NORMAL;
    }



    @Override
    public int getGroupCount() {
        return parentItems.size();
    }


    @Override
    public Object getGroup(int groupPosition) {
        // Groups are not exposed as objects and every group has id 0. Views read parentItems
        // directly by position instead.
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, final ViewGroup parent) {
        // A sticky group is an ad slot. It is inflated from its own layout and shows none of the
        // author fields.
        if (getGroupType(groupPosition) == STICKY) {
            if (convertView == null) {
                // The ad is set up only when the view is first inflated. A sticky view offered for
                // reuse keeps the ad it already holds.
                convertView = inflater.inflate(R.layout.sticky_ads, null);
                RelativeLayout adMobView = convertView.findViewById(R.id.base_detail_admobi_root_sticky);
                Utils.getInstance().setDfpMiddleStickyAds(Utils.getInstance().getDfpMiddleSticky(parentName,childName,activity), adMobView, activity);
            }
        } else {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.espeak_parent_view, null);
            }

            TextView txtTitleParent = convertView
                    .findViewById(R.id.txtTitleParent);
            TextView txtFirstName = convertView.findViewById(R.id.txtFirstName);
            TextView txtLastName = convertView.findViewById(R.id.txtLastName);
            TextView txtDateParent = convertView.findViewById(R.id.txtDateParent);
            TextView txtExcerptParent = convertView.findViewById(R.id.txtExcerptParent);
            // The excerpt text is filled in below, but it stays hidden in the group header.
            txtExcerptParent.setVisibility(View.GONE);

            final RoundedImageView roundedImageView = convertView.findViewById(R.id.roundedImage);

            // The header fields and click listeners are bound only when the item has a post list.
            // The header always uses post 0.
            if (parentItems.get(groupPosition).getPosts() != null) {
                txtFirstName.setText(parentItems.get(groupPosition)
                        .getFirstname());
                FontUtils.setCustomFont(txtFirstName, activity, "Arial.ttf");

                txtLastName.setText(parentItems.get(groupPosition)
                        .getLastname());
                FontUtils.setCustomFont(txtLastName, activity, "Arial.ttf");

                txtTitleParent.setText(parentItems.get(groupPosition).getPosts().get(0)
                        .getPostTitle());
                FontUtils.setCustomFont(txtTitleParent, activity, "Bitter-Regular.ttf");

                txtExcerptParent.setText(parentItems.get(groupPosition).getPosts().get(0).getPostExcerpt());
                FontUtils.setCustomFont(txtExcerptParent, activity, "Arial.ttf");

                txtDateParent.setText(Utils.getInstance().parseDate(parentItems.get(groupPosition).getPosts().get(0)
                        .getPostModified()));
                FontUtils.setCustomFont(txtDateParent, activity, "Arial.ttf");

                RelativeLayout parentLayout = convertView.findViewById(R.id.parentImage);
                parentLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // isExpanded is the state captured when this view was bound. The toggle
                        // relies on the list rebinding the header after each expand or collapse.
                        if (isExpanded) {
                            ((ExpandableListView) parent)
                                    .collapseGroup(groupPosition);
                        } else {
                            ((ExpandableListView) parent).expandGroup(
                                    groupPosition, true);
                        }
                    }
                });

                String postPhoto = parentItems.get(groupPosition).getPhoto();
                // A null or empty photo URL shows the placeholder instead.
                if(!TextUtils.isEmpty(postPhoto)){
                    // Glide shows the placeholder while the author photo loads.
                    Glide.with(activity).load(postPhoto).placeholder(R.drawable.red_alpha_bg).into(roundedImageView);
                } else {
                    Glide.with(activity).load(R.drawable.red_alpha_bg).into(roundedImageView);
                }

                roundedImageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The author URL is handed to the listener only while connected. Offline,
                        // the tap shows a toast and does nothing else.
                        if(NetworkCheck.getInstance().isNetworkAvailable(activity)){
                            eSpeakAuthorListener.getAuthorData(parentItems.get(groupPosition).getAuthUrl());
                        }else{
                            Toast.makeText(activity, activity.getResources().getString(R.string.alert_need_internet_connection), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                //OPEN CONSUMPTION ACTIVITY
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Tapping the header opens the consumption screen at position 0, the post
                        // shown in this header.
                        openConsumptionPage(parentItems.get(groupPosition), (ArrayList<ESpeakPostModel>) parentItems.get(groupPosition).getPosts(), 0);
                    }
                });
            }
        }
        return convertView;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getRealChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {

        // The group's posts are copied and the first one is dropped, because that post is already
        // shown in the group header. With 4 posts, children 0, 1 and 2 show posts 1, 2 and 3.
        eSpeakUpdatedList = new ArrayList<>();
        eSpeakUpdatedList.addAll(parentItems.get(groupPosition).getPosts());
        eSpeakUpdatedList.remove(0);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.espeak_child_item, null);
        }
        TextView txtTitleParent = convertView
                .findViewById(R.id.txtTitleChild);
        TextView txtDateParent = convertView.findViewById(R.id.txtDateChild);
        TextView txtExcerptParent = convertView.findViewById(R.id.txtExcerptChild);
        ImageView childImage = convertView.findViewById(R.id.childImage);
        TextView seeAll = convertView.findViewById(R.id.seeAll);
        ImageView saveArticle = convertView.findViewById(R.id.bookmark);

        txtExcerptParent.setVisibility(View.GONE);

        // The bookmark shows its hover image when the post's ID is already stored in the local
        // news-detail table.
        if(DatabaseHandler.getSingleTon(activity).isNewsDetailTableHasValueForNewsID(eSpeakUpdatedList.get(childPosition).getID())){
            saveArticle.setImageResource(R.drawable.save_article_hover);
        }else {
            saveArticle.setImageResource(R.drawable.save_article);
        }

        txtTitleParent
                .setText(eSpeakUpdatedList.get(childPosition).getPostTitle());
        FontUtils.setCustomFont(txtTitleParent, activity, "Bitter-Regular.ttf");

        txtDateParent.setText(Utils.getInstance().parseDate(eSpeakUpdatedList.get(childPosition)
                .getPostModified()));
        FontUtils.setCustomFont(txtDateParent, activity, "Arial.ttf");

        txtExcerptParent.setText(eSpeakUpdatedList.get(childPosition)
                .getPostExcerpt());
        FontUtils.setCustomFont(txtExcerptParent, activity, "Arial.ttf");


        // Only the last child shows "see all". With 3 children, that is childPosition 2, which
        // equals size() minus 1.
        if (childPosition == eSpeakUpdatedList.size() - 1) {
            seeAll.setVisibility(View.VISIBLE);
        } else {
            seeAll.setVisibility(View.GONE);
        }

        String postImage = eSpeakUpdatedList.get(childPosition).getPostImage();
        if(!TextUtils.isEmpty(postImage)){
            // Glide shows the small placeholder while the post image loads. It is also drawn alone
            // when the URL is null or empty.
            Glide.with(activity).load(postImage).placeholder(R.drawable.small_box_image).into(childImage);
        } else {
            Glide.with(activity).load(R.drawable.small_box_image).into(childImage);
        }

        // The post is captured in a final variable here. The bookmark listener therefore keeps
        // this post even after eSpeakUpdatedList is rebuilt for another child.
        final ESpeakPostModel childPost = eSpeakUpdatedList.get(childPosition);
        saveArticle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView downloadStatusImageView = (ImageView)v;

                // The post is downloaded only if it is not stored yet, so tapping an already-saved
                // bookmark does nothing. DownloadHelper receives the tapped ImageView so it can
                // update the icon, and the progress view.
                if (!DatabaseHandler.getSingleTon(activity).isNewsDetailTableHasValueForNewsID(childPost.getID())){

                    DownloadHelper.getInstance().downloadNewsData(downloadStatusImageView,false, activity,
                            childPost.getID(), "", "0",
                            childPost.getPostTitle(),
                            childPost.getPostExcerpt(), "",
                            childPost.getPostModified(),
                            childPost.getPostModified(),
                            childPost.getPostImage(),
                            childPost.getPostThumbnail(),
                            childPost.getStoryUrl(),
                            "",progressView);
                }
            }
        });


        seeAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(NetworkCheck.getInstance().isNetworkAvailable(activity)){
                    // "See all" passes the group's opinion URL to the same listener used for the
                    // author URL, under the same network check.
                    eSpeakAuthorListener.getAuthorData(parentItems.get(groupPosition).getOpinionUrl());
                }else{
                    Toast.makeText(activity, activity.getResources().getString(R.string.alert_need_internet_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Adding 1 undoes the shift from dropping the header post, so child 0 opens the
                // full post list at index 1.
                openConsumptionPage(parentItems.get(groupPosition), (ArrayList<ESpeakPostModel>) parentItems.get(groupPosition).getPosts(), childPosition + 1);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable in the list. Taps on a child are handled by the click
        // listeners set on its view.
        return false;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getGroupTypeCount() {
        // This count must match the two values getGroupType can return.
        return 2; // NORMAL and STICKY
    }


    @Override
    public int getRealChildrenCount(int groupPosition) {
        // The header post is not counted, so a group with n posts has n - 1 children, matching the
        // list built in getRealChildView.
        return parentItems.get(groupPosition).getPosts().size() - 1;
    }


    @Override
    public void onGroupCollapsed(int i) {
        super.onGroupCollapsed(i);
    }

    @Override
    public void onGroupExpanded(int i) {
        super.onGroupExpanded(i);
    }

    public interface ESpeakAuthorListener {
        void getAuthorData(String authorApiUrl);
    }

    /**
     * The post list and its parent item are placed on the GlobalApplication instance rather than
     * in the intent. Both must be set before startActivity so the new screen finds them.
     */
    private void openConsumptionPage(ESpeakItemModel parentmodel,final ArrayList<ESpeakPostModel> mDataList, int position ) {
        Intent newsConsumptionActivity = new Intent(activity, NewsConsumptionActivity.class);
        GlobalApplication globalApplication = (GlobalApplication) activity
                .getApplicationContext();
        globalApplication.setEspeakPostList(mDataList);
        globalApplication.setEspeakParentList(parentmodel);
        newsConsumptionActivity.putExtra("position", position);
        // This flag tells the consumption screen to take its data from the e-speak lists, and the
        // position selects the post to open.
        newsConsumptionActivity.putExtra("from_e_speak", true);
        newsConsumptionActivity.putExtra("CONS_HEADER_TEXT", name);
        newsConsumptionActivity.putExtra("PARENT_SECTION", "news");
        activity.startActivity(newsConsumptionActivity);
    }
}
