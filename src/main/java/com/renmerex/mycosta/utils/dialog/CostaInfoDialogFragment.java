/*
 * Builds one of several custom-layout alert dialogs, picked by an integer type that the
 * newInstance overloads store in the fragment arguments together with any title, text or image.
 * onCreateDialog reads that type and passes a themed builder and the activity's inflater to one
 * init method, which inflates its layout, creates the dialog, finds views into the shared fields
 * and fills them through the small init helpers or from popup texts of the current language. The
 * join-club variant adds a market picker and buttons that open app schemas, logging each step to
 * Firebase Analytics through track.
 */
package com.renmerex.mycosta.utils.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.SpannableString;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmerex.mycosta.R;
import com.renmerex.mycosta.extensions.ImageViewUtils;
import com.renmerex.mycosta.extensions.IntentUtils;
import com.renmerex.mycosta.network.language.HelpInfoPopup;
import com.renmerex.mycosta.network.language.MarketInfo;
import com.renmerex.mycosta.repository.LanguageRepository;
import com.renmerex.mycosta.utils.AnalyticsEvent;
import com.renmerex.mycosta.utils.ColorUtils;
import com.renmerex.mycosta.utils.CostaClubCardPointUtils;
import com.renmerex.mycosta.utils.ImageCache;
import com.renmerex.mycosta.utils.SpannableUtils;
import com.renmerex.mycosta.widget.CostaTextView;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.reactivex.annotations.Nullable;

import java.util.ArrayList;

public class CostaInfoDialogFragment extends DialogFragment implements TextView.OnEditorActionListener {

    public static final String TAG = CostaInfoDialogFragment.class.getSimpleName();

    /**
     * TYPE_TEXT and TYPE_TEXT_IMG are private and set only by the string overloads of newInstance;
     * the two public types can be passed to newInstance(int).
     */
    private static final int TYPE_TEXT = 1;
    private static final int TYPE_TEXT_IMG = 2;
    public static final int TYPE_NO_CONNECTION = 0;
    public static final int TYPE_JOINCOSTACLUB = 3;

    /**
     * Argument keys; ARG_NAME and ARG_CATEGORY are read only by initWelcomeText.
     */
    private static final String ARG_TYPE = "asymmetricdialogfragment_TYPE";
    private static final String ARG_IMG = "asymmetricdialogfragment_IMG";
    private static final String ARG_TITLE = "asymmetricdialogfragment_TITLE";
    private static final String ARG_TEXT = "asymmetricdialogfragment_TEXT";
    private static final String ARG_POINTS = "asymmetricdialogfragment_POINTS";
    private static final String ARG_NAME = "asymmetricdialogfragment_NAME";
    private static final String ARG_CATEGORY = "asymmetricdialogfragment_CATEGORY";

    /**
     * The view fields are filled by whichever init method runs and read by initClose, initText,
     * initImage and initWelcomeText, so each init method finds its views before calling those
     * helpers.
     */
    private View mClose;

    private CostaTextView mLabel;
    private CostaTextView mTitle;
    private CostaTextView mText;
    private ImageView mImage;

    /**
     * When non-null, the close button logs this event before dismissing; only initDialogWelcome
     * assigns it, so the other variants close without logging.
     */
    private AnalyticsEvent trackEventCloseDialog;

    /**
     * Text-only variant; the title and the HTML text go into the arguments together with
     * TYPE_TEXT.
     */
    public static CostaInfoDialogFragment newInstance(String title,
                                                      String text) {
        final Bundle args = new Bundle();
        args.putInt(ARG_TYPE, TYPE_TEXT);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_TEXT, text);

        final CostaInfoDialogFragment fragment = new CostaInfoDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Image variant; img is later handed to ImageCache.loadImage by initImage, alongside the title
     * and text.
     */
    public static CostaInfoDialogFragment newInstance(String img,
                                                      String title,
                                                      String text) {
        final Bundle args = new Bundle();
        args.putInt(ARG_TYPE, TYPE_TEXT_IMG);
        args.putString(ARG_IMG, img);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_TEXT, text);

        final CostaInfoDialogFragment fragment = new CostaInfoDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Only the type is stored, so a text type made here shows the fallback title and text. For
     * example, newInstance(1) leads initText to getString(ARG_TITLE, " "), which returns the
     * single space because the key is absent.
     */
    public static CostaInfoDialogFragment newInstance(int type) {
        final Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);

        final CostaInfoDialogFragment fragment = new CostaInfoDialogFragment();
        fragment.setArguments(args);

        return fragment;

    }


    @Nullable
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AsymmetricDialogTheme)
                .setInverseBackgroundForced(true);

        final LayoutInflater inflater = getActivity().getLayoutInflater();
        // A missing type reads as TYPE_NO_CONNECTION, and any unknown value such as 7 also falls
        // to the no-connection dialog through default.
        int type = getArguments().getInt(ARG_TYPE, TYPE_NO_CONNECTION);
        switch (type) {
            case TYPE_TEXT: {
                return initDialogWithText(builder, inflater);
            }
            case TYPE_TEXT_IMG: {
                return initDialogWithTextAndImg(builder, inflater);
            }
            case TYPE_JOINCOSTACLUB: {
                return initDialogJoinCostaClub(builder, inflater);
            }
            case TYPE_NO_CONNECTION: {
                return initDialogNoConnection(builder, inflater);
            }
            default:
                return initDialogNoConnection(builder, inflater);
        }
    }


    /**
     * Fills title and text from the language's connection popup, not from the arguments, and hides
     * the image view of that layout.
     */
    private Dialog initDialogNoConnection(AlertDialog.Builder builder, LayoutInflater inflater) {
        final View layout = inflater.inflate(R.layout.dialog_fragment_no_connection, null);
        builder.setView(layout);

        final AlertDialog dialog = builder.create();

        // Any exception thrown along the lookup chain is reported to Crashlytics and leaves popup
        // null, so Html.fromHtml gets "" and both texts show empty.
        HelpInfoPopup popup = null;
        try {
            popup = LanguageRepository.getInstance().currentLanguage().getPopups().getAlertConnectionPopup();
        } catch (Exception e) {
            Crashlytics.logException(e);
        }

        ((TextView) layout.findViewById(R.id.title))
                .setText(Html.fromHtml(popup != null ? popup.getTitle() : ""));

        layout.findViewById(R.id.img).setVisibility(View.GONE);

        ((TextView) layout.findViewById(R.id.text))
                .setText(Html.fromHtml(popup != null ? popup.getText() : ""));

        //setup close
        mClose = layout.findViewById(R.id.asymmetricdialogfragment_close);
        // Must come after mClose is assigned, since initClose attaches its click listener to that
        // view.
        initClose();

        return dialog;
    }

    private Dialog initDialogWithText(AlertDialog.Builder builder, LayoutInflater inflater) {
        final View layout = inflater.inflate(R.layout.dialog_fragment_asymmetric, null);
        builder.setView(layout);

        final AlertDialog dialog = builder.create();

        //setup close
        mClose = layout.findViewById(R.id.asymmetricdialogfragment_close);
        // The title is later set as plain text while the body is parsed as HTML in initText.
        mTitle = (CostaTextView) layout.findViewById(R.id.title);
        mText = (CostaTextView) layout.findViewById(R.id.text);

        initClose();
        initText();
        initImage();

        return dialog;
    }

    /**
     * Same flow as the text variant, plus the image view that initImage loads the ARG_IMG value
     * into.
     */
    private Dialog initDialogWithTextAndImg(AlertDialog.Builder builder, LayoutInflater inflater) {
        final View layout = inflater.inflate(R.layout.dialog_fragment_asymmetric_img, null);
        builder.setView(layout);

        final AlertDialog dialog = builder.create();

        //setup close
        mClose = layout.findViewById(R.id.asymmetricdialogfragment_close);
        mTitle = (CostaTextView) layout.findViewById(R.id.title);
        mText = (CostaTextView) layout.findViewById(R.id.text);
        mImage = (ImageView) layout.findViewById(R.id.image);

        initClose();
        initText();
        initImage();

        return dialog;
    }


    private Dialog initDialogJoinCostaClub(AlertDialog.Builder builder, LayoutInflater inflater) {
        final View layout = inflater.inflate(R.layout.dialog_fragment_joincostaclub, null);
        builder.setView(layout);

        final AlertDialog dialog = builder.create();

        // A failed lookup is only logged here; as in the no-connection branch, title and text fall
        // back to empty strings.
        HelpInfoPopup popup = null;
        try {
            popup = LanguageRepository.getInstance().currentLanguage().getPopups().getBenefitsLight();
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        ((TextView) layout.findViewById(R.id.title)).setText(Html.fromHtml(popup != null ? popup.getTitle() : ""));
        ((TextView) layout.findViewById(R.id.text)).setText(Html.fromHtml(popup != null ? popup.getText() : ""));

        // The link text comes from the dictionary; tapping it opens the market picker instead of a
        // URL, and the picked market decides the target page.
        CostaTextView link = layout.findViewById(R.id.linkCostaClubBenefits);
        SpannableString linkText = new SpannableString(LanguageRepository.getInstance()
                .currentLanguage()
                .getDictionary()
                .getLinkCostaClubBenefits());

        link.setText(linkText);

        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPicker();

            }
        });


        // The join button logs the join event, launches the in-app registration schema through
        // IntentUtils and then dismisses this fragment, in that order.
        CostaTextView buttonNo = layout.findViewById(R.id.joinButton);
        buttonNo.setText(LanguageRepository.getInstance().currentLanguage().getDictionary().getButtonJoinCostaClub());
        buttonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                track(AnalyticsEvent.trackFromLightLoginToJoinCostaClub());
                String url = "mycosta://native?pageID=costaclubregistration";
                IntentUtils.launchSchema(getActivity(), url);
                CostaInfoDialogFragment.this.dismiss();
            }
        });

        // Without a popup there is no image URL, so the image view keeps its layout default.
        if (popup != null) {
            ImageViewUtils.loadImage((ImageView) layout.findViewById(R.id.img), popup.getImgUrl());
            Log.d("test", "popup url : " + popup.getImgUrl());
        }

        // Tapping this area closes the dialog directly and logs the skip event; the close-event
        // field plays no part here.
        RelativeLayout info = layout.findViewById(R.id.areaContainerCostaButton);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                track(AnalyticsEvent.trackLightLoginBenefitsSkip());
            }
        });


        return dialog;
    }

    /**
     * Sets trackEventCloseDialog before anything else, so the close button wired by initClose logs
     * the welcome-close event; title and label then come from initWelcomeText rather than popup
     * texts.
     */
    private Dialog initDialogWelcome(AlertDialog.Builder builder, LayoutInflater inflater) {
        trackEventCloseDialog = AnalyticsEvent.trackWelcomeCostaClubDialogClose();

        final View layout = inflater.inflate(R.layout.dialog_fragment_welcomecostaclub, null);
        builder.setView(layout);

        final AlertDialog dialog = builder.create();

        mClose = layout.findViewById(R.id.asymmetricdialogfragment_close);
        mLabel = (CostaTextView) layout.findViewById(R.id.clubLabel);
        mTitle = (CostaTextView) layout.findViewById(R.id.title);
        mText = (CostaTextView) layout.findViewById(R.id.text);
        mImage = (ImageView) layout.findViewById(R.id.image);

        initClose();
        initWelcomeText();

        return dialog;

    }


    /**
     * Dismisses with state loss allowed, so a tap after the activity has saved its state does not
     * throw.
     */
    private void initClose() {
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trackEventCloseDialog != null)
                    track(trackEventCloseDialog);
                dismissAllowingStateLoss();
            }
        });
    }

    private void initText() {
        // The fallback " " is used when the key is absent or null; the title is shown as given,
        // while the text is HTML-parsed.
        mTitle.setText(getArguments().getString(ARG_TITLE, " "));

        mText.setText(Html.fromHtml(getArguments().getString(ARG_TEXT, " ")));

    }

    private void initImage() {
        // Loads whatever string ARG_IMG holds, which is null for variants that did not put it.
        ImageCache.getInstance().loadImage(mImage, getArguments().getString(ARG_IMG));
    }

    /**
     * Image and label color both come from the current tier item; the color string passes through
     * ColorUtils.addAlpha with 1.0 before Color.parseColor, which throws on a string it cannot
     * parse. With no name argument the title reads "Welcome " then a line break and "to Costa",
     * followed by "Club." in the second style.
     */
    private void initWelcomeText() {
        ImageCache.getInstance().loadImage(mImage, CostaClubCardPointUtils.getCurrentTiersItem().getImgUrlProfile());
        mLabel.setTextColor(Color.parseColor(
                ColorUtils.addAlpha(
                        CostaClubCardPointUtils.getCurrentTiersItem().getColor(),
                        1.0)
        ));
        mLabel.setText(SpannableUtils.italicBoldFontSpannable(
                "Club ", getArguments().getString(ARG_CATEGORY, "")
        ));
        mTitle.setText(SpannableUtils.regularItalicFontSpannable(
                "Welcome "
                        .concat(getArguments().getString(ARG_NAME, ""))
                        .concat("\nto Costa"), "Club.")
        );
        mText.setText("This is the relative subtitle");
    }


    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Returning false leaves the editor action unconsumed, so the default handling of that
        // action still runs.
        return false;
    }

    /**
     * Sends the event to Firebase Analytics under its action name, with action, category and label
     * copied into the parameter Bundle under fixed keys; getInstance needs an attached activity.
     */
    private void track(AnalyticsEvent trackEvent) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle params = new Bundle();
        params.putString("eventAction", trackEvent.getAction());
        params.putString("eventCategory", trackEvent.getCategory());
        params.putString("eventLabel", trackEvent.getLabel());
        firebaseAnalytics.logEvent(trackEvent.getAction(), params);
    }

    private void showPicker() {
        // The cast requires getMarkets to return an ArrayList at runtime. Titles are added in
        // market order, so the index the spinner reports maps straight back into markets.
        final ArrayList<MarketInfo> markets = (ArrayList<MarketInfo>) LanguageRepository.getInstance()
                .currentLanguage()
                .getMarkets();
        ArrayList<String> marketsTitle = new ArrayList<>();
        for (MarketInfo marketInfo : markets) {
            marketsTitle.add(marketInfo.getMarketTitle());
        }

        DialogUtils.INSTANCE.showSpinnerList("", marketsTitle, new CostaSpinnerDialogFragment.OnListClickListener() {
            @Override
            public void onListClicked(int index) {
                // The market's benefits URL is appended as is after the pageUrl parameter; the
                // event is logged before the schema launch, and this dialog is dismissed after it.
                String url = markets.get(index).getBenefitsWebviewUrl();
                track(AnalyticsEvent.trackLightLoginToBenefits());
                String schema = "mycosta://native?pageID=joincostaclubbenefits&pageUrl=" + url;
                IntentUtils.launchSchema(getActivity(), schema);
                CostaInfoDialogFragment.this.dismiss();
            }

        }, getActivity().getSupportFragmentManager());
    }
}
