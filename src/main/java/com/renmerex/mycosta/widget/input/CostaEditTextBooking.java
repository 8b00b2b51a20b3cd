/*
 * Builds a compound text-input widget by inflating a fixed rounded layout into itself and then
 * wiring up its inner edit text, right icon, error layout and clickable hint label. Constructor
 * attributes set the inner view's id, the left and right icons, the floating hint and the input
 * type. The input type is handed to a style helper together with a localized help string.
 * Validation runs a case-insensitive regex, set through setRegex, against the text. checkValidText
 * recolors the container, swaps the right icon and toggles the error layout, and checkValidContent
 * adds a hint-label restyle on top; most other overrides forward to the inner edit text or store
 * listeners.
 */
package com.renmerex.mycosta.widget.input;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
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

public class CostaEditTextBooking extends ACostaEditText {

    /**
     * Default for typeStyle, and the fallback when the styleable attribute at index 1 is absent.
     */
    private static final int STYLE_WHITE_ROUNDED = 2;
    /**
     * setRegex replaces this pattern; until it is called, validate runs against this initial one.
     */
    private Pattern regEx = Pattern.compile("", Pattern.CASE_INSENSITIVE);

    private @DrawableRes int imageResIdLeft;
    private @DrawableRes int imageResIdRight;
    private IInputFocusHelper inputFocusHelper;
    private IInputStyleHelper inputStyleHelper;
    private LinearLayout errorLayout;
    private TextInputEditText editText;
    private ImageView iconRightView;
    private TextInputLayout textInputLayout;
    private Drawable bgNormalDrawable;
    private Drawable bgErrorDrawable;
    private View mainContainer;
    private TextView hintLabel;
    private @DrawableRes int okIcon;
    private int typeStyle = STYLE_WHITE_ROUNDED;
    /**
     * checkValidText sets this to whether the text is non-empty, not to whether the error layout
     * is shown, so valid text also leaves it true.
     */
    private boolean isErrorViewVisible;
    private IInputFieldInternalBinder.CostaDateSelectionListener costaDateSelectionListener;
    private IInputFieldInternalBinder.CostaFocusListener costaFocusListener;
    private IInputFieldInternalBinder.CostaHintListener costaHintListener;

    public CostaEditTextBooking(Context context) {
        super(context);
        init(null);
    }

    public CostaEditTextBooking(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CostaEditTextBooking(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Every constructor runs this. attrs is null only from the one-argument constructor, and then
     * only the view lookups, helpers, typeface and hint click listener are set up.
     */
    private void init(AttributeSet attrs) {
        // Inflation must come first, because every findViewById below searches the views it adds.
        initStyleLayout();
        mainContainer = findViewById(R.id.mainContainer);
        textInputLayout = findViewById(R.id.input_layout_id_login);
        errorLayout = findViewById(R.id.error_layout_costa_edti_text);
        editText = findViewById(R.id.input_id);
        iconRightView = findViewById(R.id.edit_text_icon_right);
        hintLabel = findViewById(R.id.help_edit_text_user);
        // The help view is looked up by a raw resource id and later passed to the style helper
        // along with the help text.
        TextView help = findViewById(2131362255);
        okIcon = R.drawable.check_grey;
        bgNormalDrawable = getContext().getDrawable(R.drawable.shape_stroke_rounded_normal);
        bgErrorDrawable = getContext().getDrawable(R.drawable.shape_stroke_rounded_error);
        imageResIdRight = 0;
        imageResIdLeft = 0;
        // The style helper built on the next line wraps this focus helper, so the two must be
        // created in this order.
        inputFocusHelper = new V2InputFocusHelper(getContext(), this, mainContainer, editText, hintLabel, new InputFocusHelper.Attributes(12, 12));
        inputStyleHelper = new InputStyleHelper(inputFocusHelper, this, editText, textInputLayout);

        Typeface typeface = TypefaceUtils.getTypeface(getContext(), 4);
        editText.setTypeface(typeface);

        TypedArray a = null;
        // typeStyle is read only after the layout was inflated above, so it never affects which
        // layout is used.
        typeStyle = STYLE_WHITE_ROUNDED;
        if (attrs != null) {
            a = getContext().obtainStyledAttributes(attrs, R.styleable.CostaEditText);
            // Getter indices are positions in the CostaEditText styleable: 1 style, 4 id, 2 left
            // icon, 3 right icon, 5 hint, 0 input type.
            typeStyle = a.getInt(1, STYLE_WHITE_ROUNDED);
        }

        if (a != null) {
            int genId = a.getInt(4, -1);
            // Only override the id when one was given in the attributes
            if (genId != -1) {
                editText.setId(genId);
            }
            imageResIdLeft = a.getResourceId(2, 0);
            // Only the left compound drawable is set, and a missing attribute gives 0, which
            // clears it.
            editText.setCompoundDrawablesWithIntrinsicBounds(imageResIdLeft, 0, 0, 0);
            // The right icon falls back to triangle_blu. It is shown now only if the inflated edit
            // text already holds text; otherwise it waits for updateRightIconUi.
            imageResIdRight = a.getResourceId(3, R.drawable.triangle_blu);
            if (!TextUtils.isEmpty(editText.getText())){
                updateRightIconUi();
            }
            String hint = a.getString(5);
            // An empty or missing hint leaves the layout's own hint settings untouched.
            if (!TextUtils.isEmpty(hint)) {
                textInputLayout.setHint(hint);
                textInputLayout.setHintEnabled(true);
            }

            int inputType = a.getInt(0, 0);
            String helpString = LanguageRepository.getInstance().currentLanguage().getDictionary().getHelp();
            inputStyleHelper.initInputType(help, helpString, inputType);
            // Recycling hands the array back to the framework, so every attribute read must happen
            // above this line.
            a.recycle();
        }

        hintLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check means taps on the label are ignored until setHintListener is
                // called.
                if (costaHintListener != null)
                    costaHintListener.onHintPressed();
            }
        });
    }

    /**
     * The switch has only a default branch, so every typeStyle value inflates the same white
     * rounded layout.
     */
    private void initStyleLayout() {
        switch (typeStyle) {
            default:
                inflate(getContext(), R.layout.costa_edit_text_layout_white_rounded, this);
        }
    }

    @Override
    public void setInputType(int type) {
        editText.setInputType(type);
    }

    @Override
    public void addInputType(int inputType) {
        // Adds flags with bitwise OR, so existing flags stay set. For example, TYPE_CLASS_TEXT
        // (0x1) plus TYPE_TEXT_FLAG_CAP_WORDS (0x2000) gives 0x2001.
        editText.setInputType(editText.getInputType() | inputType);
    }

    @Override
    public void setList(List<String> items, final CostaSpinnerDialogFragment.OnListClickListener onListChooseListener, final FragmentManager fm) {
        // A null title makes each tap use the untitled spinner overload.
        setList(null, items, onListChooseListener, fm);
    }

    @Override
    public void setList(final String title, final List<String> items, final CostaSpinnerDialogFragment.OnListClickListener onListClickListener, final FragmentManager fm) {
        // With items, each tap on the edit text opens the spinner dialog through the focus helper,
        // and title is checked on every tap. With null or empty items, the field loses keyboard
        // input and hides its error layout.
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
        // This refreshes background, icon and error layout first, so isErrorViewVisible below
        // reflects the current text.
        checkValidText();
        // False here means the text is empty, and only then is the hint label right-aligned and
        // set to 12 dip.
        if (!isErrorViewVisible()) {
            hintLabel.setGravity(Gravity.CENTER | Gravity.RIGHT);
            hintLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        }
    }

    @Override
    public boolean isValid() {
        Editable e = editText.getText();
        // Empty text is never valid, whatever the regex; non-empty text also needs validate to
        // find a match.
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
        // Null and "" both disable the floating hint, and null is turned into "" before it reaches
        // the layout.
        textInputLayout.setHintEnabled(!TextUtils.isEmpty(text));
        textInputLayout.setHint(text == null ? "" : text);
    }

    @Override
    public void setHintRight(@NonNull String text) {
        hintLabel.setText(text);
        // GONE rather than INVISIBLE, so an empty right hint takes no space.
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
        // This is an unboxing cast, so a non-Integer argument throws ClassCastException.
        editText.setSelection((int) index);
    }

    @Override
    public void setRegex(String regex) {
        // Invalid syntax makes Pattern.compile throw PatternSyntaxException before the assignment
        // runs, so the previous pattern stays in effect.
        regEx = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
    }

    @Override
    public void disableEdit() {
        // Without a key listener the field takes no typing but stays clickable. INVISIBLE keeps
        // the error layout's space in the row.
        editText.setBackground(null);
        editText.setKeyListener(null);
        setErrorLayoutVisibility(View.INVISIBLE);
    }

    @Override
    public void updateRightIconUi(){
        // The icon is forced visible first because checkValidText may have set it GONE.
        iconRightView.setVisibility(VISIBLE);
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
        /*ignore*/
    }

    @Override
    public void setErrorLayoutVisibility(int visibility) {
        errorLayout.setVisibility(visibility);
    }

    @Override
    public void checkValidText() {
        String text = editText.getText().toString();
        // Empty text takes the else branch, which resets the background and clears the icon image.
        // The error layout and icon visibility keep whatever the previous call set.
        isErrorViewVisible = !TextUtils.isEmpty(text);
        if (isErrorViewVisible) {
            // Example with regex "^\d{5}$": "1234" fails, giving the error background, a hidden
            // icon and a shown error layout. "12345" passes, restoring the normal background and
            // showing okIcon.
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
        // find accepts a match anywhere in the value, so an unanchored pattern passes on a partial
        // match; for example, "\d" finds a match in "ab1".
        return matcher.find();
    }

    @Override
    public void setCustomSelectionActionModeCallback() {
        // do nothing
    }

    private void disableEditSpinner() {
        // Removing the key listener blocks typing, which leaves clicks as the only way to use the
        // field.
        editText.setKeyListener(null);
        setErrorLayoutVisibility(View.INVISIBLE);
    }

}
