package com.brivavan.fragments;

import static com.brivavan.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brivavan.MyGarageActivity;
import com.brivavan.R;
import com.brivavan.customcalender.WheelView;
import com.brivavan.model.ExpenseType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The expense dialog's date: read from its day, month and year wheels and sent as expn_date. */
@RunWith(RobolectricTestRunner.class)
public class AddExpenseDateTest {

    private HttpServer server;
    private volatile String posted;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void sendsTheDateOfTheWheelsWithTheDayKeptWithinTheMonth() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", ex -> {
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            byte[] answer = "{\"msg\":\"success\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, answer.length);
            ex.getResponseBody().write(answer);
            ex.close();
            posted = body.toString("UTF-8");
        });
        server.start();

        MyGarageActivity activity = Robolectric.buildActivity(MyGarageActivity.class).setup().get();
        List<ExpenseType> types = new Gson().fromJson("[{\"id\":\"3\",\"name\":\"Fuel\"}]",
                new TypeToken<List<ExpenseType>>() { }.getType());
        activity.showAddExpenseDialog("http://localhost:" + server.getAddress().getPort() + "/expense", "7", types);
        shadowOf(Looper.getMainLooper()).idle();
        AddExpenseDialogFragment dialog = (AddExpenseDialogFragment)
                activity.getSupportFragmentManager().getFragments().get(activity.getSupportFragmentManager().getFragments().size() - 1);
        ViewGroup root = (ViewGroup) dialog.getView();

        // An image picked in the gallery comes back through the activity.
        File image = File.createTempFile("expense", ".png");
        root.findViewById(R.id.fromgalleryLL).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("all_path", new String[]{image.getPath()}));
        ((EditText) root.findViewById(R.id.costEditText)).setText("450");

        ViewGroup calendar = (ViewGroup) root.findViewById(R.id.calenderLL);
        ViewGroup row = (ViewGroup) ((ViewGroup) calendar.getChildAt(calendar.getChildCount() - 1)).getChildAt(0);
        WheelView day = (WheelView) row.getChildAt(0);
        WheelView month = (WheelView) row.getChildAt(2);
        WheelView year = (WheelView) row.getChildAt(4);
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        int leapYear = thisYear + (4 - thisYear % 4) % 4;
        month.setCurrentItem(0);
        day.setCurrentItem(30);
        year.setCurrentItem(40 + leapYear - thisYear);
        month.setCurrentItem(1);
        assertEquals(28, day.getCurrentItem());

        root.findViewById(R.id.saveandclosebtn).performClick();
        waitFor(() -> posted != null);
        Matcher date = Pattern.compile("name=\"expn_date\".*?\r\n\r\n([^\r\n]*)", Pattern.DOTALL).matcher(posted);
        assertNotNull(date.find() ? date.group(1) : null);
        assertEquals(leapYear + "-02-29", date.group(1));
    }
}
