/*
 * Robolectric tests for the share dialog and its targets and for the Twitter and Facebook logins,
 * run against the class-wide BackendServerRule server. For Twitter, loginDialog, twitterPage and
 * tapLink chain together: open the login dialog from Settings, tap its Twitter button and wait for
 * the sign-in page's address, then fetch that page over HTTP and give one link's address to the
 * WebView's client, as a tap inside the page would. AppConstants.IS_TWITTER_LOGIN is static and
 * shared between tests, so it is reset before each one, and login results are checked through the
 * saved preferences read by pref.
 */
package com.brivavan;

import static com.brivavan.AppTestSupport.assertSharedLinkTo;
import static com.brivavan.AppTestSupport.shareDialog;
import static com.brivavan.AppTestSupport.article;
import static com.brivavan.AppTestSupport.base;
import static com.brivavan.AppTestSupport.closeCategoryPanel;
import static com.brivavan.AppTestSupport.gallery;
import static com.brivavan.AppTestSupport.install;
import static com.brivavan.AppTestSupport.next;
import static com.brivavan.AppTestSupport.nextStartedActivity;
import static com.brivavan.AppTestSupport.open;
import static com.brivavan.AppTestSupport.openFirst;
import static com.brivavan.AppTestSupport.pref;
import static com.brivavan.AppTestSupport.setOnline;
import static com.brivavan.AppTestSupport.settings;
import static com.brivavan.AppTestSupport.visibleTexts;
import static com.brivavan.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivavan.fragments.NewsConsumptionFragment;
import com.brivavan.application.AppConstants;
import com.brivavan.fragments.LoginFragment;
import com.brivavan.stubserver.BackendServerRule;
import com.brivavan.twitter.TwitterLoginActivity;
import com.facebook.android.Facebook;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The share dialog (Custom_Share) and its targets, and the Twitter and Facebook logins. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareSocialJobsTest {

    @ClassRule
    public static final BackendServerRule SERVER = new BackendServerRule();

    /**
     * Title of the first gallery; the photo screen shows it in upper case, while shares carry it
     * unchanged.
     */
    static final String GALLERY = "Compact hatchback launch in pictures";

    @Before
    public void createProviders() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The flag is static and survives from one test to the next, so it is cleared before each
        // one; two tests check it is false at the end of a Twitter flow.
        AppConstants.IS_TWITTER_LOGIN = false;
    }

    @Test
    public void theShareDialogSendsTheShortLinkToEachTargetOrSaysItIsMissing() throws Exception {
        GalleryActivity gallery = gallery();
        final PhotoVideoConsActivity screen = open(openFirst(gallery, 0));
        waitFor(() -> visibleTexts(screen).contains(GALLERY.toUpperCase()));
        // The Twitter and Hangouts packages are deliberately not installed, so those two targets
        // must report that the app is missing.
        for (String pkg : new String[]{"com.facebook.katana", "com.whatsapp", "com.facebook.orca", "com.google.android.apps.plus", "org.example.mail"}) {
            install(screen, pkg);
        }
        // Three parallel arrays indexed together. A null app means the target should start nothing
        // and toast "<name> is not installed"; "mail" means an intent with no package set, which
        // is why it is compared as null.
        int[] targets = {R.id.fb, R.id.twitter, R.id.whatsapp, R.id.fbmessanger, R.id.gplus, R.id.hangout, R.id.mail};
        String[] apps = {"com.facebook.katana", null, "com.whatsapp", "com.facebook.orca", "com.google.android.apps.plus", null, "mail"};
        String[] names = {"Facebook", "Twitter", "WhatsApp", "Messenger", "Google+", "Hangouts", "A mail app"};
        String link = null;
        for (int i = 0; i < targets.length; i++) {
            // A fresh dialog for each target, since every tap closes the dialog (asserted next).
            Dialog dialog = shareDialog(screen);
            dialog.findViewById(targets[i]).performClick();
            assertFalse(dialog.isShowing());
            Intent sent = nextStartedActivity();
            if (apps[i] == null) {
                assertNull(sent);
                assertEquals(names[i] + " is not installed", ShadowToast.getTextOfLatestToast());
                continue;
            }
            assertEquals(apps[i].equals("mail") ? null : apps[i], sent.getPackage());
            assertEquals(GALLERY, sent.getStringExtra(Intent.EXTRA_SUBJECT));
            // The stand-in's short link: the same one each time, leading to the gallery's page.
            String text = sent.getStringExtra(Intent.EXTRA_TEXT);
            assertSharedLinkTo(GALLERY, base() + "gallery/201", text);
            // The link is the second line of the shared text; comparing it with the previous
            // target's proves every target gets the same short link.
            if (link != null) assertEquals(link, text.split("\n")[1]);
            link = text.split("\n")[1];
        }

        // Invite: the app invite with the title and the gallery's deep link.
        shareDialog(screen).findViewById(R.id.invite).performClick();
        // The invite is started for a result, so it is read from the started-for-result queue
        // rather than from nextStartedActivity.
        Intent invite = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("com.google.android.gms.appinvite.ACTION_APP_INVITE", invite.getAction());
        assertTrue(invite.getStringExtra("com.google.android.gms.appinvite.MESSAGE").startsWith(GALLERY + "\n"));
        String deepLink = String.valueOf(invite.getExtras().get("com.google.android.gms.appinvite.DEEP_LINK_URL"));
        assertTrue(deepLink, deepLink.endsWith("$photo$photos$201"));
        // with no app that takes an invite, the dialog says so
        shadowOf(screen.getApplication()).checkActivities(true);
        shareDialog(screen).findViewById(R.id.invite).performClick();
        assertEquals("Unable to send the invite", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theArticleSharePanelSendsTheStandInShortLink() throws Exception {
        final NewsConsumptionActivity article = article("101");
        String title = "New compact hatchback launched with a bigger boot";
        waitFor(() -> visibleTexts(article).contains(title));
        install(article, "com.whatsapp");
        article.findViewById(R.id.action_share).performClick();
        // The article's first fragment is the one that holds the fetched short link; WhatsApp is
        // tapped only after it has arrived, so the shared text contains the link.
        final NewsConsumptionFragment page = (NewsConsumptionFragment) article.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> page.getEntity() != null); // once the short link has come
        article.findViewById(R.id.whatsapp).performClick();
        Intent sent = nextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        assertSharedLinkTo(title, base() + "news/101", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void offlineTheShareDialogStaysOpenAndSaysSo() throws Exception {
        GalleryActivity gallery = gallery();
        final PhotoVideoConsActivity screen = open(openFirst(gallery, 0));
        waitFor(() -> visibleTexts(screen).contains(GALLERY.toUpperCase()));
        Dialog dialog = shareDialog(screen);
        // The network goes off after the dialog is already showing, so only the tap runs offline:
        // the dialog must stay open and nothing may start.
        setOnline(false);
        dialog.findViewById(R.id.whatsapp).performClick();
        assertTrue(dialog.isShowing());
        assertNull(nextStartedActivity());
        assertEquals(screen.getString(R.string.please_check_internet_connection), ShadowToast.getTextOfLatestToast());
    }

    /** Taps Login/Signup in Settings; the login dialog opens. */
    static LoginFragment loginDialog(SettingActivity settings) {
        settings.findViewById(R.id.loginsignuptext).performClick();
        return AppTestSupport.dialog(settings, LoginFragment.class);
    }

    /** Starts the Twitter login from the dialog's Twitter button and waits for the stand-in's sign-in page. */
    static TwitterLoginActivity twitterPage(LoginFragment login) throws Exception {
        // The Twitter button must start TwitterLoginActivity; its WebView receives the sign-in
        // address asynchronously, so the helper polls for it.
        login.getDialog().findViewById(R.id.twitterBtn).performClick();
        Intent next = nextStartedActivity();
        assertEquals(TwitterLoginActivity.class.getName(), next.getComponent().getClassName());
        final TwitterLoginActivity twitter = open(next);
        final WebView web = (WebView) twitter.findViewById(R.id.inPageWebView);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        return twitter;
    }

    /** The WebView's part: fetches its page and follows the link of the text, as a tap there would. */
    static void tapLink(TwitterLoginActivity twitter, String text) throws Exception {
        WebView web = (WebView) twitter.findViewById(R.id.inPageWebView);
        String page;
        // Robolectric's WebView renders nothing, so the HTML is downloaded from the address the
        // WebView last loaded; the \A delimiter makes the Scanner return the whole stream as one
        // token.
        try (Scanner in = new Scanner(new URL(shadowOf(web).getLastLoadedUrl()).openStream(), "UTF-8")) {
            page = in.useDelimiter("\\A").next();
        }
        // Finds the href that directly precedes the exact link text, which is quoted so that
        // characters such as @ or . match literally; on a miss the page becomes the failure
        // message.
        Matcher m = Pattern.compile("href=\"([^\"]*)\">" + Pattern.quote(text)).matcher(page);
        assertTrue(page, m.find());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Passing the address to the client mimics a tap in the page; the client must return true,
        // meaning it handles the address itself instead of letting the WebView load it.
        assertTrue(client.shouldOverrideUrlLoading(web, m.group(1)));
    }

    @Test
    public void logsInWithTwitterFromTheLoginDialog() throws Exception {
        ActivityController<SettingActivity> controller = settings();
        SettingActivity settings = controller.get();
        LoginFragment login = loginDialog(settings);
        TwitterLoginActivity twitter = twitterPage(login);
        // Settings is paused and stopped as it would be behind the Twitter screen, then restarted
        // later to model returning to it.
        controller.pause().stop();
        tapLink(twitter, "Sign in as @asharao_drives");
        waitFor(twitter::isFinishing);
        assertEquals("Successful login with Twitter", ShadowToast.getTextOfLatestToast());
        assertEquals(TwitterLoginActivity.TWITTER_LOGIN_RESULT_CODE_SUCCESS, shadowOf(twitter).getResultCode());
        // The access token starts with the same user id that is then saved under "id".
        assertTrue(TwitterLoginActivity.getAccessToken(twitter).startsWith("4200001-"));
        assertEquals("yes", pref("login"));
        assertEquals("twitter", pref("fromlogin"));
        assertEquals("4200001", pref("id"));
        assertTrue(pref("userimage"), pref("userimage").startsWith(base() + "img/1da1f2.png"));
        assertFalse(pref("access_token").isEmpty());
        assertFalse(pref("userid").isEmpty());

        // Back in Settings the login dialog closes and the button offers to log out.
        controller.restart().resume();
        // After returning, the login dialog must be gone or hidden and the Settings button must
        // offer logout.
        waitFor(() -> login.getDialog() == null || !login.getDialog().isShowing());
        assertTrue(visibleTexts(settings).toString(), visibleTexts(settings).contains("Logout"));
        System.out.println("Settings after the Twitter login: " + visibleTexts(settings));
        assertFalse(AppConstants.IS_TWITTER_LOGIN);
    }

    @Test
    public void aTwitterLoginFromMyGarageRestartsItLoggedIn() throws Exception {
        settings().get().findViewById(R.id.mygarage).performClick();
        // My Garage is built from the intent the Settings tap started and kept as a controller so
        // it can be paused and resumed around the Twitter flow; logged out, it offers the Twitter
        // button.
        ActivityController<MyGarageActivity> controller = Robolectric.buildActivity(MyGarageActivity.class, nextStartedActivity()).setup().visible();
        MyGarageActivity loggedOut = closeCategoryPanel(controller.get());
        loggedOut.findViewById(R.id.twitterBtn).performClick();
        final TwitterLoginActivity twitter = open(nextStartedActivity());
        waitFor(() -> shadowOf((WebView) twitter.findViewById(R.id.inPageWebView)).getLastLoadedUrl() != null);
        controller.pause().stop();
        tapLink(twitter, "Sign in as @asharao_drives");
        waitFor(twitter::isFinishing);
        assertEquals("twitter", pref("fromlogin"));
        controller.restart().resume();
        // After resuming, the garage starts a new instance of itself; that instance counts as
        // logged in once its Twitter button is no longer in the layout.
        MyGarageActivity garage = next(MyGarageActivity.class);
        waitFor(() -> garage.findViewById(R.id.twitterBtn) == null);
        System.out.println("My Garage after the Twitter login: " + visibleTexts(garage));
    }

    @Test
    public void cancellingOnTheTwitterPageEndsTheLoginWithAnError() throws Exception {
        LoginFragment login = loginDialog(settings().get());
        TwitterLoginActivity twitter = twitterPage(login);
        // The Cancel link must end the login with the failure result code and an error toast, and
        // must leave the login preference not "yes".
        tapLink(twitter, "Cancel");
        waitFor(twitter::isFinishing);
        assertEquals("Error in Twitter login", ShadowToast.getTextOfLatestToast());
        assertEquals(TwitterLoginActivity.TWITTER_LOGIN_RESULT_CODE_FAILURE, shadowOf(twitter).getResultCode());
        assertFalse("yes".equals(pref("login")));
        assertFalse(AppConstants.IS_TWITTER_LOGIN);
    }

    @Test
    public void logsInWithFacebookFromTheLoginDialog() throws Exception {
        SettingActivity settings = settings().get();
        final LoginFragment login = loginDialog(settings);
        login.getDialog().findViewById(R.id.facebookBtn).performClick();
        // The Facebook button involves no web page step; the test waits for both the saved login
        // and the dialog closing, since either may finish first.
        waitFor(() -> "yes".equals(pref("login")) && (login.getDialog() == null || !login.getDialog().isShowing()));
        assertTrue(settings.facebook.isSessionValid());
        assertEquals("facebook", pref("fromlogin"));
        assertEquals(Facebook.TEST_USER_ID, pref("id"));
        assertFalse(pref("access_token").isEmpty());
        assertFalse(pref("userid").isEmpty());
        waitFor(() -> visibleTexts(settings).contains("Logout"));
        System.out.println("Settings after the Facebook login: " + visibleTexts(settings));
    }
}
