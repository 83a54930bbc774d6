/*
 * Exercises the message page of the home screen. Before each test, MainActivity is built, its
 * third tab is selected and the message fragment's view is found. The test then fills the number
 * and text fields and presses the page's buttons. The chat and SMS buttons are expected to join
 * the picked country code to the typed number; the tests check this through the intents the app
 * starts. The contact button starts a pick for a result, answered through a small provider
 * registered under the contacts authority, which returns whatever number the test sets.
 */
package com.dorraro.saver.video.downloader.direct.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.dorraro.saver.video.downloader.direct.message.Activity.MainActivity;
import com.dorraro.saver.video.downloader.direct.message.Fragment.Message_Fragment;
import com.dorraro.saver.video.downloader.direct.message.Utils.Constant;
import com.google.android.material.tabs.TabLayout;
import com.nex3z.flowlayout.FlowLayout;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    private MainActivity home;
    private View tab;
    /**
     * Set in openMessageTab from the message fragment's view.
     */
    private EditText mobile, text;

    @Before
    public void openMessageTab() {
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) home.findViewById(R.id.tablayout)).getTabAt(2).select();
        // Scans the attached fragments for the message page. If none is attached, tab stays null
        // and the findViewById below throws.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof Message_Fragment) {
                tab = fragment.getView();
            }
        }
        mobile = tab.findViewById(R.id.mobile);
        text = tab.findViewById(R.id.edit_msg);
    }

    /**
     * Selects the picker entry whose text starts with the region followed by a space, for example
     * "IN ". All entries are scanned, so if several match, the last one stays selected.
     */
    private void pickCountry(String region) {
        CountryCodePicker ccp = tab.findViewById(R.id.ccp);
        for (int i = 0; i < ccp.getCount(); i++) {
            if (ccp.getItemAtPosition(i).toString().startsWith(region + " ")) {
                ccp.setSelection(i);
            }
        }
    }

    @Test
    public void sendOpensTheChatLinkWithThePickedCodeOrToastsWithoutTheApp() {
        // The number is padded with spaces and the text holds an ampersand, so trimming and
        // encoding are both exercised.
        pickCountry("IN");
        mobile.setText(" 9876543210 ");
        text.setText("Hi & bye");
        // Nothing on the device resolves the chat intent yet, so the app shows a toast and starts
        // nothing.
        tab.findViewById(R.id.btn_whatsapp).performClick();
        assertEquals("You don't have WhatsApp", ShadowToast.getTextOfLatestToast());
        assertNull(Screens.nextStarted());

        // Expected link: code 91 joined to the trimmed number gives 919876543210, and the text is
        // form-encoded, so spaces become "+" and "&" becomes "%26". Registering a resolve entry
        // for this exact intent lets the app's check for the target package succeed.
        Intent chat = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=919876543210&text=Hi+%26+bye")).setPackage("com.whatsapp");
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.whatsapp";
        app.activityInfo.name = "Chat";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(chat, app);
        tab.findViewById(R.id.btn_whatsapp).performClick();
        // Only the data URI is compared, not the package or flags of the started intent.
        assertEquals(chat.getData(), Screens.nextStarted().getData());
    }

    @Test
    public void smsOpensTheSmsAppWithNumberAndText() {
        // With the UK picked, code 44 is prefixed, giving 447700900123 in the "address" extra; the
        // message goes in "sms_body" with the mms-sms type.
        pickCountry("GB");
        mobile.setText("7700900123");
        text.setText("Hello");
        tab.findViewById(R.id.btn_sms).performClick();
        Intent sms = Screens.nextStarted();
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals("447700900123", sms.getStringExtra("address"));
        assertEquals("Hello", sms.getStringExtra("sms_body"));
    }

    @Test
    public void anEmptyNumberOrTextSetsAnErrorOnItsField() {
        // An empty number puts an error on the number field. A text of only spaces counts as empty
        // and puts an error on the message field. Neither press may start anything, which the
        // final null check covers for both.
        text.setText("Hello");
        tab.findViewById(R.id.btn_whatsapp).performClick();
        assertEquals("Enter Mobile Number", mobile.getError().toString());
        mobile.setText("123");
        text.setText("  ");
        tab.findViewById(R.id.btn_sms).performClick();
        assertEquals("Enter some message", text.getError().toString());
        assertNull(Screens.nextStarted());
    }

    @Test
    public void chipsWrapInRowsAndATapFillsTheMessage() {
        // One chip per entry of Constant.static_tag.
        FlowLayout chips = tab.findViewById(R.id.category_recycler);
        assertEquals(Constant.static_tag.length, chips.getChildCount());
        // Measured at exactly 120 px wide with unbounded height, so the chips must wrap. The first
        // two share a row, the last sits lower, none passes the right edge, and the measured
        // height ends at the last chip's bottom.
        chips.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        chips.layout(0, 0, 120, chips.getMeasuredHeight());
        View first = chips.getChildAt(0), last = chips.getChildAt(chips.getChildCount() - 1);
        assertEquals(first.getTop(), chips.getChildAt(1).getTop());
        assertTrue(last.getTop() > first.getTop());
        for (int i = 0; i < chips.getChildCount(); i++) {
            assertTrue(chips.getChildAt(i).getRight() <= 120);
        }
        assertEquals(last.getBottom(), chips.getMeasuredHeight());

        // Tapping a chip copies its tag text into the message field.
        chips.getChildAt(2).performClick();
        assertEquals(Constant.static_tag[2], text.getText().toString());
    }

    /** The contacts provider, answering a picked phone with its number. */
    public static class Contacts extends ContentProvider {
        /**
         * Set by the test before each result is delivered. It is static because Robolectric
         * creates the provider instance itself. Every query returns one row holding this number,
         * whatever the URI, projection or selection.
         */
        static String number;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            cursor.addRow(new Object[]{number});
            return cursor;
        }

        /**
         * Returning true marks the provider as loaded; the other operations return null or 0.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void aPickedContactFillsTheNumberWithoutTheSelectedCountryCode() {
        // Registered under ContactsContract.AUTHORITY so that the app's lookup of the picked URI
        // reaches Contacts.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        pickCountry("IN");
        // Row 7 in the data table; the provider ignores the URI, so the row number does not
        // matter.
        Uri picked = Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, "7");
        // Cases with India picked: "+91 …" loses the plus and its own code; "+44 …" loses only the
        // plus; a number starting with 0 is kept unchanged.
        String[] numbers = {"+91 98765 43210", "+44 7700 900123", "098765 43210"};
        String[] filled = {"98765 43210", "44 7700 900123", "098765 43210"};
        for (int i = 0; i < numbers.length; i++) {
            tab.findViewById(R.id.contact).performClick();
            // Each click must start an ACTION_PICK on the phone content URI. receiveResult hands
            // RESULT_OK back to the activity under the request code the app used.
            ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, pick.intent.getData());
            Contacts.number = numbers[i];
            shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
            assertEquals(filled[i], mobile.getText().toString());
        }
    }
}
