/*
 * Lets the user send a typed message to a phone number, either through a messaging app opened by a
 * URL or through the SMS app. onCreateView reads the ad platform preference, inflates the layout,
 * then runs loadBanner, initView, initListener and initAdapter in that order. initListener needs
 * the views found by initView and the inflated view field, and initAdapter draws one chip per
 * entry that initView put in CATEGORY_NAME. Tapping a chip copies its text into the message box
 * and redraws the chips with that one highlighted. A picked contact fills the number field, with a
 * leading plus and the selected country code removed.
 */
package com.dorraro.saver.video.downloader.direct.message.Fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.appnext.banners.BannerView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.nex3z.flowlayout.FlowLayout;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;
import com.dorraro.saver.video.downloader.direct.message.R;
import com.dorraro.saver.video.downloader.direct.message.Utils.Constant;
import com.dorraro.saver.video.downloader.direct.message.Utils.Prefrancemanager;
import com.dorraro.saver.video.downloader.direct.message.ads.LoadAds;

import java.net.URLEncoder;
import java.util.ArrayList;

public class Message_Fragment extends Fragment {

    private EditText mobile, edit_msg;
    private CountryCodePicker ccp;
    private Button btn_whatsapp, btn_sms;
    private int send_sms;
    private View mobile_line, ccp_line;
    /**
     * Index of the highlighted chip; -1 matches no chip because chip indices start at 0.
     */
    private int select_cat = -1;
    FlowLayout category_recycler;
    /**
     * Preset message texts copied from Constant.static_tag, one chip per entry, in the same order
     * as the chip ids.
     */
    ArrayList<String> CATEGORY_NAME = new ArrayList<>();
    private View view;
    private LoadAds loadAds;

    //Ad
    private AdView adView;
    /**
     * Holds this value only until onCreateView overwrites it with the stored preference.
     */
    public String showPlateformAd = "admob";
    private UnifiedNativeAd nativeAd;
    private FrameLayout adContainerView;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        loadAds = LoadAds.getInstance(getActivity());
        showPlateformAd = Prefrancemanager.getShowPlateformAd(getContext());
        // Any exception during inflation or setup is printed and swallowed, so the fragment still
        // returns whatever view holds; if inflation itself throws, that is null on first creation.
        try {
            view = inflater.inflate(R.layout.fragment_message, container, false);


            // The banner and the views are looked up in the freshly inflated view, and the
            // listeners use the fields that initView fills.
            loadBanner(view);
            initView(view);
            initListener();
            initAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    private void initListener() {
        btn_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must hold something other than whitespace; otherwise an error is
                // shown on the first empty field and nothing is launched.
                if (mobile.getText().toString().trim().length() > 0) {
                    if (edit_msg.getText().toString().trim().length() > 0) {
                        // The picker's code is joined to the typed digits with no plus sign, e.g.
                        // code "44" and "7700900123" give "447700900123"; trim only strips the
                        // ends, so inner spaces stay.
                        String number = ccp.getSelectedCountryCode() + mobile.getText().toString().trim();
                        try {
                            Intent sendIntent = new Intent("android.intent.action.VIEW");
                            // URL-encoding the text as UTF-8 keeps spaces and '&' from breaking
                            // the query, e.g. "hi there" becomes "hi+there".
                            String url = "https://api.whatsapp.com/send?phone=" + number + "&text=" + URLEncoder.encode(edit_msg.getText().toString(), "UTF-8");
                            // With the package set, resolveActivity finds nothing when that app is
                            // not installed, which leads to the toast below.
                            sendIntent.setPackage("com.whatsapp");
                            sendIntent.setData(Uri.parse(url));
                            if (sendIntent.resolveActivity(getActivity().getPackageManager()) == null) {
                                Toast.makeText(getActivity(), "You don't have WhatsApp", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (sendIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                                startActivity(sendIntent);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        edit_msg.setError("Enter some message");
                    }
                } else {
                    mobile.setError("Enter Mobile Number");
                }
            }
        });

        btn_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (mobile.getText().toString().trim().length() > 0) {
                        if (edit_msg.getText().toString().trim().length() > 0) {
                            String number = ccp.getSelectedCountryCode() + mobile.getText().toString().trim();
                            try {
                                Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                                // The SMS app is reached through the mms-sms type with "address"
                                // and "sms_body" extras rather than a data URI; the number is
                                // built the same way as for the other button.
                                smsIntent.setType("vnd.android-dir/mms-sms");

                                smsIntent.putExtra("address", number);
                                smsIntent.putExtra("sms_body", edit_msg.getText().toString());
                                smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(smsIntent);
                            } catch (Exception e) {
                                // A launch failure is shown to the user as a long toast carrying
                                // the exception message.
                                Toast.makeText(getActivity(), e.getMessage().toString(), Toast.LENGTH_LONG).show();
                                e.printStackTrace();
                            }
                        } else {
                            edit_msg.setError("Enter some message");
                        }
                    } else {
                        mobile.setError("Enter Mobile Number");
                    }
                } catch (ActivityNotFoundException e) {
                }
            }
        });

        // The picked contact's number comes back to onActivityResult with request code 110.
        view.findViewById(R.id.contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), 110);
            }
        });
    }


    /**
     * Chooses one ad container by a case-insensitive match of the preference against the Constant
     * keys; each branch looks up its own container in the given view, and if no key matches, no
     * banner is loaded.
     */
    public void loadBanner(View view) {
        if (showPlateformAd.equalsIgnoreCase(Constant.ADMOB_AD_KEY)){

            FrameLayout adContainerView = view.findViewById(R.id.ad_view_container);
            loadAds.loadAdaptiveBanner(getContext(), adContainerView);


        }
        else  if (showPlateformAd.equalsIgnoreCase(Constant.FACEBOOK_AD_KEY)){

            LinearLayout bannerContainer = view.findViewById(R.id.banner_container);
            loadAds.loadFacebookBannerAd(bannerContainer);

        }
        else  if (showPlateformAd.equalsIgnoreCase(Constant.APP_NEXT_AD_KEY)){

            BannerView bannerContainer = view.findViewById(R.id.app_next_banner);
            loadAds.loadAppNextBannerAd(bannerContainer);


        }

    }



    private void initView(View view) {
        // Clearing first keeps the list from growing each time the view is created again, since
        // the field outlives the view.
        CATEGORY_NAME.clear();
        for (int i = 0; i < Constant.static_tag.length; i++) {
            CATEGORY_NAME.add(Constant.static_tag[i]);
        }

        ccp = view.findViewById(R.id.ccp);

        mobile = view.findViewById(R.id.mobile);
        edit_msg = view.findViewById(R.id.edit_msg);

        btn_whatsapp = view.findViewById(R.id.btn_whatsapp);
        mobile_line = view.findViewById(R.id.mobile_line);
        ccp_line = view.findViewById(R.id.ccp_line);


        btn_sms = view.findViewById(R.id.btn_sms);

        category_recycler = view.findViewById(R.id.category_recycler);

        // Prefrancemanager.getColor() indexes Constant.color; SRC_ATOP keeps each drawable's shape
        // but paints its pixels in that colour, so every tinted view shares one theme colour.
        btn_whatsapp.getBackground().setColorFilter(getActivity().getResources().getColor(Constant.color[Prefrancemanager.getColor()]), PorterDuff.Mode.SRC_ATOP);
        btn_sms.getBackground().setColorFilter(getActivity().getResources().getColor(Constant.color[Prefrancemanager.getColor()]), PorterDuff.Mode.SRC_ATOP);
        edit_msg.getBackground().setColorFilter(getActivity().getResources().getColor(Constant.color[Prefrancemanager.getColor()]), PorterDuff.Mode.SRC_ATOP);
        mobile_line.getBackground().setColorFilter(getActivity().getResources().getColor(Constant.color[Prefrancemanager.getColor()]), PorterDuff.Mode.SRC_ATOP);
        ccp_line.getBackground().setColorFilter(getActivity().getResources().getColor(Constant.color[Prefrancemanager.getColor()]), PorterDuff.Mode.SRC_ATOP);

    }


    /**
     * Rebuilds every chip from CATEGORY_NAME each time; only the chip whose index equals
     * select_cat gets the highlighted style.
     */
    private void initAdapter() {
        category_recycler.removeAllViews();

        for (int i = 0; i < CATEGORY_NAME.size(); i++) {
            TextView textView = new TextView(getActivity());
            textView.setText(CATEGORY_NAME.get(i));
            // Both paddings read the same dimension, so each chip has equal padding on all four
            // sides.
            final int paddingTopBottom = getResources().getDimensionPixelSize(R.dimen._6sdp);
            final int paddingLeftRight = getResources().getDimensionPixelSize(R.dimen._6sdp);
            // The selected chip gets the select_category drawable tinted in the theme colour with
            // white text; every other chip gets the plain category drawable with black text.
            if (i == select_cat) {
                textView.setBackground(getActivity().getResources().getDrawable(R.drawable.select_category));
                textView.getBackground().setColorFilter(getActivity().getResources().getColor(Constant.color[Prefrancemanager.getColor()]), PorterDuff.Mode.SRC_ATOP);
                textView.setTextColor(Color.WHITE);
            } else {
                textView.setBackground(getActivity().getResources().getDrawable(R.drawable.category));
                textView.setTextColor(Color.BLACK);

            }
            // The id is the list index, which the click handler reads back to know which chip was
            // tapped.
            textView.setId(i);
            textView.setTextSize(13);
            textView.setTypeface(null, Typeface.BOLD);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(params);
            textView.setPadding(paddingLeftRight, paddingTopBottom, paddingLeftRight, paddingTopBottom);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Tapping replaces the whole message with the chip text, stores the index and
                    // redraws all chips so the highlight moves to this one.
                    select_cat = textView.getId();
                    edit_msg.setText(textView.getText());
                    category_recycler.removeAllViews();
                    initAdapter();
                }
            });
            category_recycler.addView(textView);
        }
    }


    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        // A cancelled pick or any other request code does nothing.
        if (reqCode == 110 && resultCode == Activity.RESULT_OK) {
            Uri contactData = data.getData();
            // Only the phone number column is requested from the picked row.
            final String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER};
            Cursor cursor = getContext().getContentResolver().query(contactData, projection, null, null, null);
            if (cursor != null) {
                // Only the first row is read; an empty cursor leaves the number field as it was.
                if (cursor.moveToFirst()) {
                    int columnIndex= cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    String number = cursor.getString(columnIndex);

                    // Only a number with a leading plus has the country code removed, e.g. code
                    // "91" and "+91 98765 43210" become "91 98765 43210", then " 98765 43210",
                    // then "98765 43210" after trim; a number without a plus is kept whole.
                    if (number.startsWith("+")) {
                        number = number.substring(1);
                        if (number.startsWith(ccp.getSelectedCountryCode())){
                            number = number.substring(ccp.getSelectedCountryCode().length());
                        }
                    }
                    mobile.setText(number.trim());
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
            }

        }
    }
}
