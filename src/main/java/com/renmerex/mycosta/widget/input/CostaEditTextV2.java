/*
 * Builds a compound text-input widget whose layout is chosen by the style attribute: a booking
 * layout, a password-variant layout or a default custom-cursor layout. The chosen layout is
 * inflated before the edit text, right icon, error layout and hint label are looked up. The
 * remaining attributes set the inner view id, icons, floating hint and input type; the input type
 * goes to a style helper with a localized help string. checkValidText matches the text against a
 * case-insensitive regex and updates background, icon and error layout, and checkValidContent also
 * restyles the hint label. Subclasses can override initStyleLayout, which runs inside this
 * constructor.
 */
package com.renmerex.mycosta.widget.input;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmerex.mycosta.R;
import com.renmerex.mycosta.repository.LanguageRepository;
import com.renmerex.mycosta.utils.TypefaceUtils;
import com.renmerex.mycosta.utils.dialog.CostaSpinnerDialogFragment;
import com.renmerex.mycosta.widget.input.abstracts.ACostaEditText;
import com.renmerex.mycosta.widget.input.inputstyle.IInputFocusHelper;
import com.renmerex.mycosta.widget.input.inputstyle.IInputStyleHelper;
import com.renmerex.mycosta.widget.input.inputstyle.InputFocusHelper;
import com.renmerex.mycosta.widget.input.inputstyle.InputStyleHelper;
import com.renmerex.mycosta.widget.input.inputstyle.V2InputFocusHelper;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class CostaEditTextV2 extends ACostaEditText {

    /**
     * Values read from index 1 of the CostaEditText styleable. They are protected so subclasses
     * can match them in initStyleLayout.
     */
    protected static final int STYLE_WHITE_ROUNDED_BOOKING = 3;
    protected static final int STYLE_WHITE_ROUNDED_VARIANT_PASSWORD = 4;
    private static final int STYLE_WHITE_ROUNDED = 2;
    /**
     * setRegex replaces this pattern; until it is called, validate uses this initial one.
     */
    private Pattern regEx = Pattern.compile("", Pattern.CASE_INSENSITIVE);

    private @DrawableRes int imageResIdLeft;
    private @DrawableRes int imageResIdRight;
    private IInputFocusHelper inputFocusHelper;
    private IInputStyleHelper inputStyleHelper;
    private LinearLayout errorLayout;
    /**
     * This custom subclass supplies the setDef and setDeleteChar methods called at the end of this
     * class.
     */
    private EditTextCustom editText;
    private ImageView iconRightView;
    private TextInputLayout textInputLayout;
    private Drawable bgNormalDrawable;
    private Drawable bgErrorDrawable;
    private View mainContainer;
    private TextView hintLabel;
    private @DrawableRes int okIcon;
    /**
     * The field initializer runs before init, so null attrs or a missing attribute leave 2, which
     * selects the default layout.
     */
    protected int typeStyle = STYLE_WHITE_ROUNDED;
    /**
     * True whenever checkValidText last saw non-empty text, whether it was valid or not.
     */
    private boolean isErrorViewVisible;
    private IInputFieldInternalBinder.CostaDateSelectionListener costaDateSelectionListener;
    private IInputFieldInternalBinder.CostaFocusListener costaFocusListener;
    private IInputFieldInternalBinder.CostaHintListener costaHintListener;

    public CostaEditTextV2(Context context) {
        super(context);
        init(null);
    }

    public CostaEditTextV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CostaEditTextV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * typeStyle is read before inflating because it decides which layout initStyleLayout adds. All
     * other attribute reads wait until the views exist.
     */
    private void init(AttributeSet attrs) {
        TypedArray a = null;
        if (attrs != null) {
            a = getContext().obtainStyledAttributes(attrs, R.styleable.CostaEditText);
            typeStyle = a.getInt(1, STYLE_WHITE_ROUNDED);
        }
        // Every findViewById below depends on this inflation, and a chosen layout that lacks one
        // of these ids leaves that field null.
        initStyleLayout();
        mainContainer = findViewById(R.id.mainContainer);
        textInputLayout = findViewById(R.id.input_layout_id_login);
        errorLayout = findViewById(R.id.error_layout_costa_edti_text);
        editText = findViewById(R.id.input_id);
        iconRightView = findViewById(R.id.edit_text_icon_right);
        hintLabel = findViewById(R.id.help_edit_text_user);
        TextView help = findViewById(2131362255);
        okIcon = R.drawable.check_grey;
        bgNormalDrawable = getContext().getDrawable(R.drawable.shape_stroke_rounded_normal);
        bgErrorDrawable = getContext().getDrawable(R.drawable.shape_stroke_rounded_error);
        imageResIdRight = 0;
        imageResIdLeft = 0;
        // The style helper built on the next line wraps this focus helper, so the order is
        // required.
        inputFocusHelper = new V2InputFocusHelper(getContext(), this, mainContainer, editText, hintLabel, new InputFocusHelper.Attributes(12, 12));
        inputStyleHelper = new InputStyleHelper(inputFocusHelper, this, editText, textInputLayout);

        Typeface typeface = TypefaceUtils.getTypeface(getContext(), 4);
        editText.setTypeface(typeface);

        if (a != null) {
            int genId = a.getInt(4, -1);
            // Only override the id when one was given in the attributes
            if (genId != -1) {
                editText.setId(genId);
            }
            // Indices refer to the CostaEditText styleable: 4 id, 2 left icon, 3 right icon, 5
            // hint, 0 input type.
            imageResIdLeft = a.getResourceId(2, 0);
            editText.setCompoundDrawablesWithIntrinsicBounds(imageResIdLeft, 0, 0, 0);
            // The right icon falls back to triangle_blu and is applied now only if the inflated
            // edit text already has text.
            imageResIdRight = a.getResourceId(3, R.drawable.triangle_blu);
            if (!TextUtils.isEmpty(editText.getText())){
                updateRightIconUi();
            }
            String hint = a.getString(5);
            if (!TextUtils.isEmpty(hint)) {
                textInputLayout.setHint(hint);
                textInputLayout.setHintEnabled(true);
            }

            int inputType = a.getInt(0, 0);
            String helpString = LanguageRepository.getInstance().currentLanguage().getDictionary().getHelp();
            inputStyleHelper.initInputType(help, helpString, inputType);
            // Recycling returns the array to the framework, so all reads, including typeStyle
            // above, must come before it.
            a.recycle();
        }

        hintLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until setHintListener supplies a listener.
                if (costaHintListener != null)
                    costaHintListener.onHintPressed();
            }
        });
    }

    /**
     * init calls this while this constructor runs, so an override executes before any subclass
     * constructor body and must not rely on subclass fields. A style of 3 gives the booking
     * layout, 4 the password variant, and any other value, including the default 2, the
     * custom-cursor layout.
     */
    protected void initStyleLayout() {
        switch (typeStyle) {
            case STYLE_WHITE_ROUNDED_BOOKING:
                inflate(getContext(), R.layout.costa_edit_text_layout_booking_white_rounded, this);
                break;
            case STYLE_WHITE_ROUNDED_VARIANT_PASSWORD:
                inflate(getContext(), R.layout.costa_edit_text_layout_variant_password_white_rounded, this);
                break;
            default:
                inflate(getContext(), R.layout.costa_edit_text_layout_white_rounded_custom_cursor, this);
        }
    }

    @Override
    public void setInputType(int type) {
        editText.setInputType(type);
    }

    @Override
    public void addInputType(int inputType) {
        // Bitwise OR keeps the existing flags; for example, 0x1 | 0x2000 gives 0x2001.
        editText.setInputType(editText.getInputType() | inputType);
    }

    @Override
    public void setList(List<String> items, final CostaSpinnerDialogFragment.OnListClickListener onListChooseListener, final FragmentManager fm) {
        setList(null, items, onListChooseListener, fm);
    }

    @Override
    public void setList(final String title, final List<String> items, final CostaSpinnerDialogFragment.OnListClickListener onListClickListener, final FragmentManager fm) {
        // With items, each tap opens the spinner through the focus helper, with a title only when
        // title is non-null. Null or empty items instead remove keyboard input and hide the error
        // layout.
        if (items != null && !items.isEmpty()) {
            editText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (title == null) {
                        inputFocusHelper.focusForSpinner(fm, items, onListClickListener);
                    } else {
                        inputFocusHelper.focusForSpinner(fm, title, items, onListClickListener);
                    }
                }
            });
        } else {
            disableEditSpinner();
        }

    }

    @Override
    public void setCostaDateSelectionListener(IInputFieldInternalBinder.CostaDateSelectionListener costaDateSelectionListener) {
        this.costaDateSelectionListener = costaDateSelectionListener;
    }

    @Override
    public void checkValidContent() {
        // This runs first so isErrorViewVisible reflects the current text. False then means the
        // text is empty, which gets the right-aligned 12 dip hint label.
        checkValidText();
        if (!isErrorViewVisible()) {
            hintLabel.setGravity(Gravity.CENTER | Gravity.RIGHT);
            hintLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        }
    }

    @Override
    public boolean isValid() {
        Editable e = editText.getText();
        // Empty text is invalid regardless of the pattern.
        return !TextUtils.isEmpty(e.toString()) && validate(e.toString());
    }

    @Override
    public void setFocusListener(IInputFieldInternalBinder.CostaFocusListener costaFocusListener) {
        this.costaFocusListener = costaFocusListener;
    }

    @Override
    public void setHintListener(IInputFieldInternalBinder.CostaHintListener costaHintListener) {
        this.costaHintListener = costaHintListener;
    }

    @Override
    public void addTextChangedListener(@NotNull TextWatcher textWatcher) {
        editText.addTextChangedListener(textWatcher);
    }

    @Override
    public void setHint(String text) {
        // Null or empty text disables the floating hint, and null becomes "" for the layout.
        textInputLayout.setHintEnabled(!TextUtils.isEmpty(text));
        textInputLayout.setHint(text == null ? "" : text);
    }

    @Override
    public void setHintRight(@NonNull String text) {
        hintLabel.setText(text);
        // GONE lets an empty right hint give up its space.
        hintLabel.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    @Override
    public String getText() {
        return editText.getText().toString();
    }

    @Override
    public void setText(@NonNull String text) {
        editText.setText(text);
    }

    @Override
    public void setText(@NotNull Spannable text) {
        editText.setText(text);
    }

    @Override
    public void setSelection(@NotNull Object index) {
        // This is an unboxing cast, so anything but an Integer throws ClassCastException.
        editText.setSelection((int) index);
    }

    @Override
    public void setRegex(String regex) {
        // A bad pattern throws PatternSyntaxException before the assignment, so the old pattern is
        // kept.
        regEx = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
    }

    @Override
    public void disableEdit() {
        editText.setBackground(null);
        // Without a key listener the field takes no typing but still receives clicks.
        editText.setKeyListener(null);
        setErrorLayoutVisibility(View.INVISIBLE);
    }

    @Override
    public void updateRightIconUi(){
        // Only the image changes here, so an icon that checkValidText set GONE stays hidden.
        iconRightView.setImageResource(imageResIdRight);
    }

    @Override
    public boolean isErrorViewVisible() {
        return isErrorViewVisible;
    }

    @Override
    public IInputFieldInternalBinder.CostaDateSelectionListener getDateSelectionListener() {
        return costaDateSelectionListener;
    }

    @Override
    public IInputFieldInternalBinder.CostaFocusListener getFocusListener() {
        return costaFocusListener;
    }

    @Override
    public void addOnFocusChangeListener(@NotNull OnFocusChangeListener onFocusChangeListener) {
        // The listener goes straight to the inner edit text and replaces any focus listener set
        // there before, since a View holds only one.
        editText.setOnFocusChangeListener(onFocusChangeListener);
    }

    @Override
    public void setErrorLayoutVisibility(int visibility) {
        errorLayout.setVisibility(visibility);
    }

    @Override
    public void checkValidText() {
        String text = editText.getText().toString();
        // Empty text resets the background and clears the icon image, but leaves the error layout
        // and icon visibility as the last call set them.
        isErrorViewVisible = !TextUtils.isEmpty(text);
        if (isErrorViewVisible) {
            // Example with regex "^\d{5}$": "1234" is rejected, giving the error background, a
            // hidden icon and a shown error layout. "12345" is accepted, giving the normal
            // background and okIcon.
            boolean isValid = validate(text);
            if (!isValid) {
                mainContainer.setBackground(bgErrorDrawable);
                iconRightView.setVisibility(View.GONE);
                setErrorLayoutVisibility(View.VISIBLE);
            } else {
                mainContainer.setBackground(bgNormalDrawable);
                setErrorLayoutVisibility(View.INVISIBLE);
                iconRightView.setVisibility(View.VISIBLE);
                iconRightView.setImageResource(okIcon);
            }
        } else {
            mainContainer.setBackground(bgNormalDrawable);
            iconRightView.setImageDrawable(null);
        }
    }

    private boolean validate(String value) {
        Matcher matcher = regEx.matcher(value);
        // find succeeds on a match anywhere, so "\d" accepts "ab1" unless the pattern is anchored.
        return matcher.find();
    }

    @Override
    public void setCustomSelectionActionModeCallback() {
        // Together with disabled long-click and text selection, this callback keeps the
        // text-selection toolbar from appearing.
        editText.setCustomSelectionActionModeCallback(new BlockedActionModeCallback());
        editText.setLongClickable(false);
        editText.setTextIsSelectable(false);
    }

    private void disableEditSpinner() {
        // Removing the key listener blocks typing, which leaves clicks as the only way to use the
        // field.
        editText.setKeyListener(null);
        setErrorLayoutVisibility(View.INVISIBLE);
    }

    @Override
    public void setOnKeyListener(@NotNull OnKeyListener onKeyListener) {
        // Forwarded so that key events on the inner edit text reach the caller's listener.
        editText.setOnKeyListener(onKeyListener);
    }

    /* Selection ACTION MODE Callback */
    private class BlockedActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Returning false aborts the action mode, so no selection menu is ever built and the
            // other callbacks have nothing to handle.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
        }
    }

    public void setDefault(boolean isDefault) {
        // Passes the flag unchanged to the inner EditTextCustom.
        editText.setDef(isDefault);
    }

    public void setDeleteChar(boolean isDel) {
        // Passes the flag unchanged to the inner EditTextCustom.
        editText.setDeleteChar(isDel);
    }
}
