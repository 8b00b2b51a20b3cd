/*
 * Builds a styled text input as a compound view: init reads the style attribute, inflates the
 * matching layout into this view, then finds the inner TextInputLayout, EditText, error row and
 * hint label that the other methods work on. A focus helper opens pick lists for setList, and a
 * style helper applies the XML input type. Validation runs the case-insensitive regex from
 * setRegex against the text, and checkValidText swaps the right icon between the ok and error
 * icons and shows or hides the error row. Focus and date listeners are only stored and returned by
 * getters; the hint button calls the hint listener.
 */
package com.renmerex.mycosta.widget.input;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.support.annotation.DrawableRes;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmerex.mycosta.R;
import com.renmerex.mycosta.repository.LanguageRepository;
import com.renmerex.mycosta.utils.dialog.CostaSpinnerDialogFragment;
import com.renmerex.mycosta.widget.input.abstracts.ACostaEditText;
import com.renmerex.mycosta.widget.input.inputstyle.IInputFocusHelper;
import com.renmerex.mycosta.widget.input.inputstyle.IInputStyleHelper;
import com.renmerex.mycosta.widget.input.inputstyle.InputFocusHelper;
import com.renmerex.mycosta.widget.input.inputstyle.InputStyleHelper;

import java.util.List;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class CostaEditText extends ACostaEditText {

    /**
     * The three style values must match the integers read from the style attribute; any other
     * value falls back to the white layout, colors and default icon.
     */
    private static final int STYLE_WHITE = 0;

    private static final int STYLE_BLUE = 1;

    private static final int STYLE_WHITE_ROUNDED = 2;

    /**
     * Applied with find, so a match anywhere in the text passes unless the pattern is anchored;
     * setRegex replaces it and keeps case-insensitive matching.
     */
    private Pattern regEx = Pattern.compile("", Pattern.CASE_INSENSITIVE);

    private View mainContainer;
    private TextInputLayout textInputLayout;
    private LinearLayout errorLayout;
    private TextInputEditText editText;
    private TextView hintLabel;
    /**
     * Set only in init, before inflation; it picks the layout, the colors and icons, and the
     * default right icon in updateRightIconUi.
     */
    private int typeStyle = STYLE_WHITE;
    /**
     * Error and ok icons are set only by initStyleProperties, which runs only when XML attributes
     * exist; a view built from code keeps 0 here, which puts no drawable on the right.
     */
    @DrawableRes
    private int errorIcon;
    @DrawableRes
    private int okIcon;
    /**
     * Zero means no icon; updateRightIconUi replaces zero with a style default and keeps that
     * value.
     */
    @DrawableRes
    private int imageResIdRight;
    @DrawableRes
    private int imageResIdLeft;
    /**
     * Holds whether the text was non-empty at the last checkValidText call, whether or not it
     * matched the regex.
     */
    private boolean isErrorViewVisible;

    private IInputFieldInternalBinder.CostaFocusListener costaFocusListener;
    private IInputFieldInternalBinder.CostaHintListener costaHintListener;
    private IInputFieldInternalBinder.CostaDateSelectionListener costaDateSelectionListener;

    private IInputFocusHelper inputFocusHelper;
    private IInputStyleHelper inputStyleHelper;

    public CostaEditText(Context context) {
        super(context);
        init(null);
    }

    public CostaEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CostaEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @Override
    public void setCostaDateSelectionListener(IInputFieldInternalBinder.CostaDateSelectionListener costaDateSelectionListener) {
        this.costaDateSelectionListener = costaDateSelectionListener;
    }

    /**
     * The style-specific layout is always inflated; with no attrs (built from code) it is the
     * white style and the attributes below are not applied.
     */
    private void init(AttributeSet attrs) {
        typeStyle = STYLE_WHITE;
        TypedArray a = null;
        if (attrs != null) {
            a = getContext().obtainStyledAttributes(attrs,
                    R.styleable.CostaEditText);
            // The style is read before any inflation because it chooses which layout
            // initStyleLayout inflates; the attribute indexes follow the CostaEditText styleable.
            typeStyle = a.getInt(1, STYLE_WHITE);
        }
        // Inflation must come before the findViewById calls below, since those views exist only in
        // the inflated layout.
        initStyleLayout();
        mainContainer = findViewById(R.id.mainContainer);
        textInputLayout = findViewById(R.id.input_layout_id_login);
        errorLayout = findViewById(R.id.error_layout_costa_edti_text);
        editText = findViewById(R.id.input_id);
        hintLabel = findViewById(R.id.help_edit_text_user);
        TextView typeHintView = findViewById(R.id.type_hint);

        imageResIdLeft = imageResIdRight = 0;

        // Both helpers are created before the attribute block, which calls
        // inputStyleHelper.initInputType.
        inputFocusHelper = new InputFocusHelper(getContext(), this, editText, hintLabel, new InputFocusHelper.Attributes(12, 12));
        inputStyleHelper = new InputStyleHelper(inputFocusHelper, this, editText, textInputLayout);

        if (a != null) {
            // A default of -1 means the attribute is absent, and the inner EditText keeps the id
            // from its layout.
            int id = a.getInt(4, -1);
            if (id != -1) {
                editText.setId(id);
            }

            imageResIdLeft = a.getResourceId(2, 0);
            // Only the left slot is set here; the right icon is added below only when the EditText
            // already has text, or later by checkValidText or updateRightIconUi.
            editText.setCompoundDrawablesWithIntrinsicBounds(imageResIdLeft, 0, 0, 0);

            initStyleProperties();

            String helpText = LanguageRepository.getInstance().currentLanguage().getDictionary().getHelp();
            imageResIdRight = a.getResourceId(3, 0);
            if (!TextUtils.isEmpty(editText.getText())) {
                editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, imageResIdRight, 0);
            }

            String hint = a.getString(5);
            if (!TextUtils.isEmpty(hint)) {
                // The floating hint is enabled only when the attribute gives non-empty text;
                // otherwise the layout's own hint setting stays.
                textInputLayout.setHint(hint);
                textInputLayout.setHintEnabled(true);
            }

            int typeIntegerHint = a.getInt(0, 0);
            inputStyleHelper.initInputType(typeHintView, helpText, typeIntegerHint);
            // Recycled only after the last attribute read; the TypedArray must not be read after
            // this.
            a.recycle();
        }

        // The hint button does nothing until setHintListener has been called.
        findViewById(R.id.button_hint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (costaHintListener != null) {
                    costaHintListener.onHintPressed();
                }
            }
        });
    }

    @Override
    public void setInputType(int type) {
        editText.setInputType(type);
    }

    @Override
    public void addInputType(int inputType) {
        // ORs the new flags into the current input type, so flags set earlier, such as those from
        // setInputType, are kept.
        editText.setInputType(inputType | editText.getInputType());
    }

    @Override
    public void setCustomSelectionActionModeCallback() {
    }

    @Override
    public void setList(List<String> list, CostaSpinnerDialogFragment.OnListClickListener listener, FragmentManager fm) {
        // A null or empty list leaves the field without a click action. In both cases
        // disableEditSpinner then turns off typing, so the value can only come from the picker.
        if (list != null && list.size() > 0) {
            editText.setEnabled(true);
            editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inputFocusHelper.focusForSpinner(fm, list, listener);
                }
            });
        }
        disableEditSpinner();
    }

    @Override
    public void setList(final String title, final List<String> list, CostaSpinnerDialogFragment.OnListClickListener listener, FragmentManager fm) {
        if (list != null && list.size() > 0) {
            editText.setEnabled(true);
            editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inputFocusHelper.focusForSpinner(fm, title, list, listener);
                }
            });
        }
        disableEditSpinner();
    }

    @Override
    public void checkValidContent() {
        // checkValidText sets isErrorViewVisible first; when the text is empty, the hint label
        // moves to the right and is sized to 16 dp.
        checkValidText();
        if (!isErrorViewVisible) {
            hintLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            hintLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        }
    }

    @Override
    public boolean isValid() {
        Editable text = editText.getText();
        // Empty text is never valid here, unlike checkValidText, which shows no error for empty
        // text.
        return !TextUtils.isEmpty(text.toString()) && validate(text.toString());
    }

    @Override
    public void setFocusListener(IInputFieldInternalBinder.CostaFocusListener listener) {
        costaFocusListener = listener;
    }

    @Override
    public void setHintListener(IInputFieldInternalBinder.CostaHintListener listener) {
        costaHintListener = listener;
    }

    @Override
    public void setHint(String hint) {
        textInputLayout.setHint(hint);
    }

    @Override
    public void setHintRight(String hint) {
        hintLabel.setHint(hint);
        hintLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        // With an empty hint the label is GONE, so it takes no space; its text color is forced to
        // white for every style.
        hintLabel.setVisibility(TextUtils.isEmpty(hint) ? View.GONE : View.VISIBLE);
    }

    @Override
    public String getText() {
        return editText.getText().toString();
    }

    @Override
    public void setText(String s) {
        editText.setText(s);
    }

    @Override
    public void setRegex(String pattern) {
        // Pattern.compile throws PatternSyntaxException on a bad pattern, and the previous regex
        // stays in place.
        this.regEx = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
    }

    @Override
    public void disableEdit() {
        // Removing the key listener stops typing; INVISIBLE hides the error row but keeps its
        // space, so the layout does not shift.
        editText.setBackground(null);
        editText.setKeyListener(null);
        setErrorLayoutVisibility(View.INVISIBLE);
    }

    /**
     * Inflates straight into this view, so the layout's views become children of CostaEditText.
     */
    private void initStyleLayout() {
        switch (typeStyle) {
            case STYLE_BLUE:
                inflate(getContext(), R.layout.costa_edit_text_layout_blue, this);
                break;
            case STYLE_WHITE_ROUNDED:
                inflate(getContext(), R.layout.costa_edit_text_layout_white_rounded, this);
                break;
            case STYLE_WHITE:
            default:
                inflate(getContext(), R.layout.costa_edit_text_layout_white, this);
                break;
        }
    }

    private void initStyleProperties() {
        switch (typeStyle) {
            case STYLE_BLUE:
                editText.setTextColor(ContextCompat.getColor(getContext(), R.color.costa_blu_text));
                errorIcon = R.drawable.error_red;
                okIcon = R.drawable.check;
                errorLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.error_label_red));
                hintLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.costa_blu_text));
                // mutate gives this EditText its own copy of the background, so the color filter
                // does not tint other views that share the same drawable.
                editText.getBackground().mutate().setColorFilter(getResources().getColor(R.color.costa_blu_notext), PorterDuff.Mode.SRC_ATOP);
                break;
            // The rounded style sets only the icons, so its text, error row and hint label keep
            // the colors from its layout.
            case STYLE_WHITE_ROUNDED:
                errorIcon = R.drawable.error_red;
                okIcon = R.drawable.check_grey;
                break;
            case STYLE_WHITE:
            default:
                editText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                errorIcon = R.drawable.error_white;
                okIcon = R.drawable.check;
                errorLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.error_label_white));
                hintLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                break;
        }
    }

    @Override
    public void updateRightIconUi() {
        // The chosen default is stored in imageResIdRight, so it is picked once and reused on
        // later calls.
        if (imageResIdRight == 0) {
            //if developer doesn't pass image
            switch (typeStyle) {
                case STYLE_BLUE:
                    imageResIdRight = R.drawable.triangle;
                    break;
                case STYLE_WHITE_ROUNDED:
                    imageResIdRight = R.drawable.triangle_yellow;
                    break;
                case STYLE_WHITE:
                default:
                    imageResIdRight = R.drawable.triangle_yellow;
                    break;
            }
        }
        editText.setCompoundDrawablesWithIntrinsicBounds(imageResIdLeft, 0, imageResIdRight, 0);
    }

    @Override
    public boolean isErrorViewVisible() {
        return isErrorViewVisible;
    }

    @Override
    public IInputFieldInternalBinder.CostaDateSelectionListener getDateSelectionListener() {
        return this.costaDateSelectionListener;
    }

    @Override
    public IInputFieldInternalBinder.CostaFocusListener getFocusListener() {
        return costaFocusListener;
    }

    @Override
    public void setErrorLayoutVisibility(int visibility) {
        errorLayout.setVisibility(visibility);
    }

    @Override
    public void checkValidText() {
        Editable text = editText.getText();
        // Empty text leaves the icons and the error row as they were; only non-empty text is
        // checked against the regex.
        isErrorViewVisible = !TextUtils.isEmpty(text);
        if (isErrorViewVisible) {
            if (!validate(text.toString())) {
                // The left icon stays; the right slot shows errorIcon or okIcon, which are 0 for a
                // view built without attributes.
                editText.setCompoundDrawablesWithIntrinsicBounds(imageResIdLeft, 0, errorIcon, 0);
                setErrorLayoutVisibility(View.VISIBLE);
            } else {
                setErrorLayoutVisibility(View.INVISIBLE);
                editText.setCompoundDrawablesWithIntrinsicBounds(imageResIdLeft, 0, okIcon, 0);
            }
        }
    }

    private boolean validate(String text) {
        // find, not matches: for example, the pattern \d passes "ab1", while ^\d+$ rejects it.
        return regEx.matcher(text).find();
    }

    private void disableEditSpinner() {
        // Same as disableEdit, but the EditText background stays.
        editText.setKeyListener(null);
        setErrorLayoutVisibility(View.INVISIBLE);
    }

    @Override
    public void addTextChangedListener(@NotNull TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    @Override
    public void setSelection(@NotNull Object end) {
        // The argument must be an Integer; any other type throws ClassCastException.
        editText.setSelection((Integer) end);
    }

    @Override
    public void setText(@NotNull Spannable span) {
        editText.setText(span);
    }

    @Override
    public void addOnFocusChangeListener(@NotNull View.OnFocusChangeListener listener) {
    }
}
