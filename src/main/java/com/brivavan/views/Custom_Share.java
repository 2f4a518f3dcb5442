/*
 * Shows a share dialog for one content entity, using an AsyncTask for ordering. onPreExecute
 * builds the dialog from the sharing_new layout and binds its eight buttons, doInBackground
 * attaches their listeners, and onPostExecute shows it. Seven buttons check the network, dismiss
 * the dialog and pass the entity's web URL and title to Utils.share with a ShareType. The invite
 * button builds an app invite intent instead. show_custom_chooser is a separate path that reuses
 * mDialog: it fills mSharingIntent, lists the apps that can handle it in the dialog's ListView,
 * and launches the one tapped.
 */
package com.brivavan.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.core.content.FileProvider;

import com.google.android.gms.appinvite.AppInviteInvitation;
import com.brivavan.R;
import com.brivavan.application.AppConstants;
import com.brivavan.model.BaseHomeDataEntity;
import com.brivavan.network.NetworkCheck;
import com.brivavan.utils.ShareType;
import com.brivavan.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Custom_Share extends AsyncTask<Void,Void,Void> {
    /**
     * Set by show_custom_chooser and read by the item click listener, which maps a tapped position
     * back to its ResolveInfo.
     */
    AppAdapter mAdapter = null;
    private ListView mListView;
    /**
     * Kept as an Activity, not a plain Context, because the code calls getLayoutInflater,
     * startActivity and startActivityForResult on it.
     */
    Activity mContext = null;
    BaseHomeDataEntity mEntity;
    private Dialog mDialog;
    /**
     * A single ACTION_SEND intent per instance: show_custom_chooser sets its type and extras, and
     * the item click sets its component before launching it.
     */
    Intent mSharingIntent = new Intent(Intent.ACTION_SEND);
    /**
     * Set on the first list tap and never reset, so only one app launch can happen per instance.
     */
    private boolean mIsClicked;
    private ArrayList<ResolveInfo> mFinalList;
    /**
     * These eight rows are bound in onPreExecute, and their listeners are attached in
     * ownClickListener.
     */
    private LinearLayout fb_share;
    private LinearLayout fb_messanger_share;
    private LinearLayout whatsapp_share;
    private LinearLayout twitter_share;
    private LinearLayout gplus_share;
    private LinearLayout hangout_share;
    private LinearLayout mail_share;
    private LinearLayout invite;
    public Custom_Share(Activity context, BaseHomeDataEntity entity) {
        mContext = context;
        mEntity = entity;
    }

    /**
     * mDialog must already exist, so onPreExecute must have run. Only MalformedURLException and
     * IOException are caught; any other failure propagates to the caller. When the entity has an
     * image, it is fetched over the network on the calling thread.
     */
    public void show_custom_chooser() {
        try {
            TextView mHeaderTextView = mDialog.findViewById(R.id.headerTextView);

            mListView = mDialog.findViewById(R.id.sharingPopUpListView);

            PackageManager pm = mContext.getPackageManager();

            // A web URL counts as absent when it is null, empty, or the text "null" in any letter
            // case.
            if ((mEntity.getWeburl() == null) || (mEntity.getWeburl().equalsIgnoreCase("")) ||
                    (mEntity.getWeburl().equalsIgnoreCase("null"))) {
                if ((mEntity.getFullimage() == null) || (mEntity.getFullimage().equalsIgnoreCase("")) ||
                        (mEntity.getFullimage().equalsIgnoreCase("null"))) {
                    // With no URL and no image, the intent carries only text.
                    mSharingIntent.setType("text/plain");
                } else {
                    // URL.getContent is cast to InputStream, and the finally block closes the
                    // stream even if decoding throws.
                    InputStream imageStream = (InputStream) new URL(mEntity.getFullimage())
                            .getContent();
                    Bitmap bitmap;
                    try {
                        bitmap = BitmapFactory.decodeStream(imageStream);
                    } finally {
                        imageStream.close();
                    }
                    Uri mBitmapUri = getLocalBitmapUri(bitmap);
                    mSharingIntent.putExtra(Intent.EXTRA_STREAM, mBitmapUri);
                    mSharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    mSharingIntent.setType("*/*");
                }
                // Without a web URL, the text falls back to the headline followed by a store link
                // built from this app's package name. The headline and "To read more" are joined
                // with no separator.
                String shareBody = ("https://play.google.com/store/apps/details?id="
                        + mContext.getPackageName());
                mSharingIntent.putExtra(Intent.EXTRA_SUBJECT, mEntity.getHeadline());
                mSharingIntent.putExtra(Intent.EXTRA_TEXT,
                        Html.fromHtml(mEntity.getHeadline() + "To read more, please download" +
                                " the App <b>" + shareBody).toString());
            } else {
                // With a web URL, only the URL is shared as plain text, and Html.fromHtml strips
                // any markup from it.
                mSharingIntent.setType("text/plain");
                mSharingIntent.putExtra(Intent.EXTRA_SUBJECT, mEntity.getHeadline());
                mSharingIntent.putExtra(Intent.EXTRA_TEXT,
                        Html.fromHtml(mEntity.getWeburl()).toString());
            }

            // MATCH_DEFAULT_ONLY keeps only activities that declare the default category for this
            // intent.
            List<ResolveInfo> intentresolverlist = pm.
                    queryIntentActivities(mSharingIntent,
                            PackageManager.MATCH_DEFAULT_ONLY);

            // The entries are copied so that removals below change mFinalList and not the list the
            // PackageManager returned.
            mFinalList = new ArrayList<>();
            mFinalList.addAll(intentresolverlist);

            // Drop Facebook and Google+ targets when there is no web URL to share
            int size = intentresolverlist.size();
            // After a removal, i and size are both decremented, so the element that shifts into
            // slot i is checked next and the loop stops at the new end. For example, with three
            // entries and a match at index 1, the former index 2 is checked at index 1 and then
            // the loop exits.
            for (int i = 0; i < size; i++) {
                ResolveInfo info = mFinalList.get(i);
                if ((info.activityInfo.packageName.equalsIgnoreCase("com.facebook.katana")
                        || (info.activityInfo.packageName.equalsIgnoreCase("com.google.android" +
                        ".apps.plus")))) {
                    // When a web URL is present, continue keeps the matching entry in the list.
                    if (!((mEntity.getWeburl() == null) || (mEntity.getWeburl().equalsIgnoreCase
                            ("")) ||
                            (mEntity.getWeburl().equalsIgnoreCase("null")))) {
                        continue;
                    }
                    mFinalList.remove(i);
                    i--;
                    size--;
                }
            }

            // Sorts the list alphabetically by each app's display label, so the row order does not
            // depend on the resolver's order.
            Collections.sort(mFinalList, new ResolveInfo.DisplayNameComparator(pm));

            mAdapter = new AppAdapter(pm, mFinalList);

            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long id) {

                    if (mIsClicked) {
                        return;
                    } else {
                        mIsClicked = true;
                    }
                    ResolveInfo launchable = mAdapter.getItem(pos);
                    ActivityInfo activity = launchable.activityInfo;
                    // Builds the component from the package and activity name, so the intent
                    // targets exactly the app that was tapped.
                    ComponentName name = new ComponentName(activity.applicationInfo.packageName,
                            activity.name);
                    mSharingIntent.setComponent(name);
                    // The intent is wrapped in a chooser titled "Share" even though its component
                    // is already set, and the new-task and clear-top flags go on the wrapper.
                    Intent shareIntent = Intent.createChooser(mSharingIntent, "Share");
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(shareIntent);
                    // The dialog is dismissed only after the launch call returns.
                    mDialog.dismiss();
                }
            });

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Inner class so it can use the outer mContext for inflation. It recycles row views and fills
     * them from the shared ResolveInfo list.
     */
    class AppAdapter extends ArrayAdapter<ResolveInfo> {
        private PackageManager pm = null;

        AppAdapter(PackageManager pm, List<ResolveInfo> apps) {
            super(mContext, R.layout.share_row, apps);
            this.pm = pm;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new share_row is inflated only when the ListView has no recycled row to reuse.
            if (convertView == null) {
                convertView = newView(parent);
            }

            bindView(position, convertView);

            return (convertView);
        }

        private View newView(ViewGroup parent) {
            return (mContext.getLayoutInflater().inflate(R.layout.share_row, parent, false));
        }

        /**
         * Label and icon are loaded from the PackageManager on every bind, not cached.
         */
        private void bindView(int position, View row) {
            TextView label = row.findViewById(R.id.label);
            label.setText(getItem(position).loadLabel(pm));

            ImageView icon = row.findViewById(R.id.icon);
            icon.setImageDrawable(getItem(position).loadIcon(pm));
        }
    }

    /**
     * Writes the bitmap as a PNG in a cache folder under public Downloads. The file name carries
     * the current time in milliseconds, so each call creates a new file. Returns a FileProvider
     * content URI, or null if an IOException occurs.
     */
    public Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        try {
            File file = new File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                            + "/IBNLive/Cache",
                    "notification_share_image_" + System.currentTimeMillis() + ".png");
            // Creates any missing parent folders before the stream opens, because FileOutputStream
            // does not create them.
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality value 90 has no effect.
                bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            } catch (RuntimeException e) {
                out.close();
                file.delete();
                throw e;
            }
            out.close();
            // The authority must match a provider declared for this app, and the file must lie
            // inside that provider's configured paths; otherwise getUriForFile throws
            // IllegalArgumentException, which is not caught here.
            bmpUri = FileProvider.getUriForFile(mContext, AppConstants.FILE_PROVIDER, file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before doInBackground. It builds a centered, full-width,
        // wrap-height dialog with a transparent window background, so only the layout's own
        // background is drawn.
        mDialog = new Dialog(mContext, R.style.DialogSlideAnim);
        // Must come before setContentView; a window feature cannot be requested after content is
        // added.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams wmlp = mDialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.CENTER;
        mDialog.getWindow().setAttributes(wmlp);
        mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager
                .LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Together with setCancelable below, both an outside tap and the back key close the
        // dialog.
        mDialog.setCanceledOnTouchOutside(true);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.sharing_new, null, false);
        mDialog.setContentView(view);
        fb_share = (LinearLayout) view.findViewById(R.id.fb);
        twitter_share = (LinearLayout) view.findViewById(R.id.twitter);
        whatsapp_share = (LinearLayout) view.findViewById(R.id.whatsapp);
        fb_messanger_share = (LinearLayout) view.findViewById(R.id.fbmessanger);
        gplus_share = (LinearLayout) view.findViewById(R.id.gplus);
        hangout_share = (LinearLayout) view.findViewById(R.id.hangout);
        mail_share = (LinearLayout) view.findViewById(R.id.mail);
        invite = (LinearLayout) view.findViewById(R.id.invite);
        mDialog.setCancelable(true);
        // The close icon only dismisses the dialog and does not cancel the task.
        ImageView mCloseImageView = (ImageView) view.findViewById(R.id.imgCross);
        mCloseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });

    }

    @Override
    protected Void doInBackground(Void... voids) {
        ownClickListener();
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Runs on the UI thread after doInBackground, so the listeners are already in place when
        // the dialog appears.
        super.onPostExecute(aVoid);
        mDialog.show();
    }

    /**
     * Any Throwable, including a null title, is logged and reported with a toast instead of
     * propagating. The result comes back to the activity's onActivityResult with request code 100.
     */
    private void startInvitationActivity(Activity context) {
        try{
        String bmpUri = "http://stat.example/wp-content/themes/app/images/icons/home/applogo.png";
        // This changes the entity itself, so later uses of getTitle see the shortened text. A
        // title of 52 or more characters becomes its first 52 plus "...". For example, a
        // 60-character title becomes 55 characters, and a 52-character title also becomes 55.
        if(mEntity.getTitle().length() >= 52){
            mEntity.setTitle(mEntity.getTitle().substring(0,52));
            mEntity.setTitle(mEntity.getTitle() + "...");
        }
        String message = mEntity.getTitle() + "\nDownload the Overdrive app to know more" +"\n";
        String ampDeepLink=  "$"+mEntity.getConsumptionURL()+"$"
                +mEntity.getCategory()+"$"+mEntity.getSubcategory()+"$"+mEntity.getStory_id();
        Uri appLinkUri = Uri.parse("http://" + ampDeepLink);

        Uri imgUri = Uri.parse(bmpUri);
        Intent intent = new AppInviteInvitation.IntentBuilder("Overdrive App Invite")
                .setMessage(message)
                .setDeepLink(appLinkUri)
                .setCustomImage(imgUri)
                .setCallToActionText("Install!")
                .build();
        context.startActivityForResult(intent, 100);
        }catch (Throwable e){
            Log.e("Custom_Share", "Unable to start invite", e);
            Utils.getInstance().createToast(context, "Unable to send the invite");
        }
    }

    /**
     * All eight buttons follow one pattern: check the network, then dismiss and act. When offline,
     * they show a toast and leave the dialog open. The seven share buttons differ only in the
     * ShareType they pass.
     */
    private void ownClickListener() {
        fb_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkCheck.getInstance().isNetworkAvailable(mContext)) {
                    mDialog.dismiss();
                    Utils.getInstance().share(mContext, ShareType.FACEBOOK, mEntity.getWeburl(), mEntity.getTitle());
                } else {
                    Utils.getInstance().createToast(mContext, mContext.getResources().getString(R.string.please_check_internet_connection));
                }
            }
        });
        twitter_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (NetworkCheck.getInstance().isNetworkAvailable(mContext)) {
                    mDialog.dismiss();
                    Utils.getInstance().share(mContext, ShareType.TWITTER, mEntity.getWeburl(), mEntity.getTitle());
                } else {
                    Utils.getInstance().createToast(mContext, mContext.getResources().getString(R.string.please_check_internet_connection));
                }

            }
        });
        whatsapp_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkCheck.getInstance().isNetworkAvailable(mContext)) {
                    mDialog.dismiss();
                    Utils.getInstance().share(mContext, ShareType.WHATSAPP, mEntity.getWeburl(), mEntity.getTitle());
                } else {
                    Utils.getInstance().createToast(mContext, mContext.getResources().getString(R.string.please_check_internet_connection));
                }
            }
        });
        fb_messanger_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkCheck.getInstance().isNetworkAvailable(mContext)) {
                    mDialog.dismiss();
                    Utils.getInstance().share(mContext, ShareType.FB_MESSENGER, mEntity.getWeburl(), mEntity.getTitle());
                } else {
                    Utils.getInstance().createToast(mContext, mContext.getResources().getString(R.string.please_check_internet_connection));
                }
            }
        });
        gplus_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (NetworkCheck.getInstance().isNetworkAvailable(mContext)) {
                    mDialog.dismiss();
                    Utils.getInstance().share(mContext, ShareType.GOOGLE_PLUS, mEntity.getWeburl(), mEntity.getTitle());
                } else {
                    Utils.getInstance().createToast(mContext, mContext.getResources().getString(R.string.please_check_internet_connection));
                }
            }
        });
        hangout_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkCheck.getInstance().isNetworkAvailable(mContext)) {
                    mDialog.dismiss();
                    Utils.getInstance().share(mContext, ShareType.HANGOUT, mEntity.getWeburl(), mEntity.getTitle());
                } else {
                    Utils.getInstance().createToast(mContext, mContext.getResources().getString(R.string.please_check_internet_connection));
                }
            }
        });
        mail_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkCheck.getInstance().isNetworkAvailable(mContext)) {
                    mDialog.dismiss();
                    Utils.getInstance().share(mContext, ShareType.EMAIL, mEntity.getWeburl(), mEntity.getTitle());
                } else {
                    Utils.getInstance().createToast(mContext, mContext.getResources().getString(R.string.please_check_internet_connection));
                }
            }
        });

        // Unlike the others, the invite button logs the tap first and then starts the app invite
        // flow instead of Utils.share.
        invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("var","invite cliked");
                if (NetworkCheck.getInstance().isNetworkAvailable(mContext)) {
                    mDialog.dismiss();
                    startInvitationActivity(mContext);
                } else {
                    Utils.getInstance().createToast(mContext, mContext.getResources().getString(R.string.please_check_internet_connection));
                }
            }
        });
    }
}
