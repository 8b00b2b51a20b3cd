/*
 * Builds a bordered text input from an inflated layout. The style attribute picks which of three
 * layouts to inflate, then the child views are looked up by id and handed to a focus helper and a
 * style helper. Typing goes to the inner EditTextCustom, and most public methods forward to it.
 * checkValidText tests the text against a case-insensitive pattern and swaps the container
 * background, the right icon and the error layout to match. setList turns the field into a picker
 * that opens a list dialog through the focus helper on tap.
 */
package com.renmerex.mycosta.widget.input;

import android.content.Context;
import android.content.res.TypedArray;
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
import com.renmerex.mycosta.widget.input.inputstyle.IInputStyleHelperv2;
import com.renmerex.mycosta.widget.input.inputstyle.InputFocusHelper;
import com.renmerex.mycosta.widget.input.inputstyle.InputStyleHelperv2;
import com.renmerex.mycosta.widget.input.inputstyle.V2InputFocusHelper;

import java.util.List;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class CostaEditTextV3 extends ACostaEditText {
	/**
	 * Style codes read from the layout attribute; initStyleLayout inflates a matching layout for 3
	 * and 4 and the default layout for any other value, including 2.
	 */
	private static final int STYLE_WHITE_ROUNDED = 2;
    protected static final int STYLE_WHITE_ROUNDED_BOOKING=3;
    protected static final int STYLE_WHITE_ROUNDED_VARIANT_PASSWORD=4;
    private View mainContainer;
    private EditTextCustom editText;
    private TextView hintLabel;
    private TextInputLayout textInputLayout;

    @DrawableRes
    private int imageResIdLeft;
    @DrawableRes
    private int imageResIdRight;
    /**
     * Shown in the right icon when the text matches the pattern, replacing the icon set at
     * inflation.
     */
    @DrawableRes
    private int okIcon;

    private ImageView iconRightView;

    private LinearLayout errorLayout;

    private IInputFocusHelper inputFocusHelper;
    private IInputStyleHelperv2 inputStyleHelper;
    private IInputFieldInternalBinder.CostaDateSelectionListener costaDateSelectionListener;
    private IInputFieldInternalBinder.CostaFocusListener costaFocusListener;
    private IInputFieldInternalBinder.CostaHintListener costaHintListener;

    /**
     * Used with find(), so it matches when the pattern occurs anywhere in the text; setRegex
     * replaces it.
     */
    private Pattern regEx = Pattern.compile("", Pattern.CASE_INSENSITIVE);

    protected int typeStyle = STYLE_WHITE_ROUNDED;
    /**
     * Set only by checkValidText, and true whenever the text is non-empty, whether or not it
     * matches.
     */
    private boolean isErrorViewVisible;

    /**
     * checkValidText puts one of these two onto mainContainer to show the valid or error border.
     */
    private Drawable bgNormalDrawable;
    private Drawable bgErrorDrawable;


    public CostaEditTextV3(Context context) {
        super(context);
        init(null);
    }

    public CostaEditTextV3(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CostaEditTextV3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {

        // The typed array stays open until every attribute is read and is recycled at the end;
        // with no attrs, none of the attribute-driven setup runs and the right icon stays 0.
        TypedArray typedArray = null;
        if (attrs != null) {
            typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CostaEditText);
            // Read before initStyleLayout because the style decides which layout is inflated;
            // attributes are read by index, so the indices follow the order of the CostaEditText
            // styleable.
            typeStyle = typedArray.getInt(1, STYLE_WHITE_ROUNDED);
        }
        initStyleLayout();
        // These lookups only work after inflation, and each id must exist in every layout
        // initStyleLayout can inflate, or later calls on the null view throw NullPointerException.
        mainContainer = this.findViewById(R.id.mainContainer);
        textInputLayout = this.findViewById(R.id.input_layout_id_login);


        errorLayout = this.findViewById(R.id.error_layout_costa_edti_text);
        editText = this.findViewById(R.id.input_id);
        iconRightView = this.findViewById(R.id.edit_text_icon_right);
        hintLabel = this.findViewById(R.id.help_edit_text_user);
        TextView helpText = findViewById(R.id.textview_info);
        okIcon = R.drawable.check_grey;
        bgNormalDrawable = getContext().getDrawable(R.drawable.shape_stroke_rounded_normal);
        bgErrorDrawable = getContext().getDrawable(R.drawable.shape_stroke_rounded_error);
        imageResIdRight = 0;
        imageResIdLeft = 0;

        // The style helper wraps the focus helper, so the focus helper has to be built first.
        inputFocusHelper = new V2InputFocusHelper(getContext(), this, mainContainer, editText, hintLabel, new InputFocusHelper.Attributes(12.0F, 12.0F));

        inputStyleHelper = new InputStyleHelperv2(inputFocusHelper, this, editText, textInputLayout);

        editText.setTypeface(TypefaceUtils.getTypeface(getContext(), 4));


        if (typedArray != null) {

            // -1 means no custom id was given
            int idCustomEditText = typedArray.getInt(4, -1);
            if (idCustomEditText != -1) {
                editText.setId(idCustomEditText);
            }
            // The left icon is drawn inside the inner field as a compound drawable, while the
            // right icon lives in a separate ImageView.
            imageResIdLeft = typedArray.getResourceId(2, 0);
            editText.setCompoundDrawablesWithIntrinsicBounds(imageResIdLeft, 0, 0, 0);

            // Falls back to triangle_blu when unset; it is shown at once only if the field already
            // holds text, otherwise it waits for updateRightIconUi.
            imageResIdRight = typedArray.getResourceId(3, R.drawable.triangle_blu);
            if (!TextUtils.isEmpty(editText.getText())) {
                updateRightIconUi();
            }

            String textInputHint = typedArray.getString(5);
            if (!TextUtils.isEmpty(textInputHint)) {
                textInputLayout.setHint(textInputHint);
                textInputLayout.setHintEnabled(true);
            }


            int inputType = typedArray.getInt(0, 0);
            // The help text comes from the current language's dictionary and is passed with the
            // input-type code to the style helper, which sets up helpText.
            String textHelp=LanguageRepository.getInstance().currentLanguage().getDictionary().getHelp();

            inputStyleHelper.initInputType(helpText, textHelp, inputType);


            typedArray.recycle();

        }
        // Taps on the right-hand hint label reach costaHintListener only if one has been set;
        // otherwise they are ignored.
        hintLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (costaHintListener != null)
                    costaHintListener.onHintPressed();
            }
        });

    }

    /**
     * Protected so a subclass can choose its own layout; it runs from init before any lookups, so
     * a replacement layout must contain the same ids.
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
                break;
        }
    }



    @Override
    public void setInputType(int inputType) {
        editText.setInputType(inputType);
    }

    @Override
    public void addInputType(int inputType) {
        // ORs the new flags into the current type instead of replacing it, e.g. current
        // TYPE_CLASS_TEXT (0x1) plus TYPE_TEXT_FLAG_CAP_WORDS (0x2000) gives 0x2001.
        int type = editText.getInputType();
        editText.setInputType(inputType | type);
    }

    @Override
    public void setList(List<String> dataList, CostaSpinnerDialogFragment.OnListClickListener listener, FragmentManager fragmentManager) {
        setList(null, dataList, listener, fragmentManager);
    }

    @Override
    public void setList(final String title, final List<String> dataList, final CostaSpinnerDialogFragment.OnListClickListener listener, final FragmentManager fm) {


        // With a null or empty list the field cannot be typed in and no click listener is
        // attached, so tapping does nothing.
        if (dataList == null || dataList.isEmpty()) {
            disableEditSpinner();
            return;
        }

        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title is captured when setList is called; null picks the helper overload
                // without a title.
                if (title == null) {
                    inputFocusHelper.focusForSpinner(fm, dataList, listener);
                } else {
                    inputFocusHelper.focusForSpinner(fm, title, dataList, listener);
                }
            }
        });
    }

    @Override
    public void checkValidContent() {
        // checkValidText sets the flag read next, so the order matters; with empty text the hint
        // label returns to right-aligned 12dip text.
        checkValidText();
        if (!isErrorViewVisible()) {
            hintLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            hintLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
        }


    }

    @Override
    public boolean isValid() {
        Editable stringText = editText.getText();
        // Empty text is invalid whatever the pattern; otherwise the pattern must be found
        // somewhere in the text.
        return !TextUtils.isEmpty(stringText.toString()) && validate(stringText.toString());
    }

    @Override
    public void setCostaDateSelectionListener(IInputFieldInternalBinder.CostaDateSelectionListener costaDateSelectionListener) {
        this.costaDateSelectionListener = costaDateSelectionListener;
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
    public void setHint(String text) {
        // Null or empty disables the floating hint, and null is stored as an empty string.
        textInputLayout.setHintEnabled(!TextUtils.isEmpty(text));
        textInputLayout.setHint(text == null ? "" : text);
    }

    @Override
    public void setHintRight(@NonNull String text) {
        hintLabel.setText(text);
        // An empty label is removed from layout with GONE rather than left as blank space.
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
    public void setText(@NonNull Spannable text) {
        editText.setText(text);
    }


    @Override
    public void setRegex(String regex) {
        // Compiled at once, so an invalid regex throws PatternSyntaxException here rather than
        // during validation; matching stays case-insensitive.
        regEx = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
    }

    @Override
    public void disableEdit() {
        // Clearing the key listener stops typing, and INVISIBLE hides the error layout while
        // keeping its space.
        editText.setBackground(null);
        editText.setKeyListener(null);
        setErrorLayoutVisibility(View.INVISIBLE);
    }

    @Override
    public void updateRightIconUi() {
        iconRightView.setVisibility(View.VISIBLE);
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
    public void setErrorLayoutVisibility(int visibility) {
        errorLayout.setVisibility(visibility);
    }

    @Override
    public void checkValidText() {

        // Three outcomes: empty text gives the normal border and no icon and leaves the error
        // layout as it was; non-matching text gives the error border, hides the icon and shows the
        // error layout; matching text gives the normal border and the ok icon and hides the error
        // layout.
        String promptText = editText.getText().toString();
        isErrorViewVisible = !TextUtils.isEmpty(promptText);
        if (isErrorViewVisible) {

            if (!validate(promptText)) {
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

    //region @Private Method
    private boolean validate(String text) {
        // find() succeeds on a partial match, e.g. pattern [0-9] accepts "ab1"; a pattern must use
        // ^ and $ to require a whole-text match.
        return regEx.matcher(text).find();
    }

    private void disableEditSpinner() {
        // Unlike disableEdit, this keeps the inner field's background, so the picker still looks
        // like an input.
        editText.setKeyListener(null);
        setErrorLayoutVisibility(View.INVISIBLE);
    }

    //endregion

    //region @Override user method
    @Override
    public void addTextChangedListener(@NotNull TextWatcher onNameChangeListener) {
        editText.addTextChangedListener(onNameChangeListener);
    }

    @Override
    public void setSelection(@NotNull Object currentCursorPos) {
        // The argument must be an Integer; any other type throws ClassCastException.
        editText.setSelection((Integer) currentCursorPos);
    }

    @Override
    public void setOnKeyListener(@NotNull View.OnKeyListener onKeyListener) {
        editText.setOnKeyListener(onKeyListener);
    }

    @Override
    public void setCustomSelectionActionModeCallback() {
        // Together these stop the text selection menu: the callback refuses to create the action
        // mode, and long press is disabled.
        editText.setCustomSelectionActionModeCallback(new BlockedActionModeCallback());
        editText.setLongClickable(false);
        editText.setTextIsSelectable(false);
    }


    @Override
    public void addOnFocusChangeListener(@NotNull View.OnFocusChangeListener onFocusChangeListener) {
        // Replaces any earlier focus listener on the inner field, since setOnFocusChangeListener
        // holds only one.
        editText.setOnFocusChangeListener(onFocusChangeListener);
    }

    public void setDefault(boolean value) {
        // Passing false switches the inner field to the count-based cursor placement in
        // EditTextCustom.onSelectionChanged.
        this.editText.setDef(value);
    }

    public void setDeleteChar(boolean deleteChar) {
        this.editText.setDeleteChar(deleteChar);
    }

    private class BlockedActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Returning false aborts the action mode, so no cut, copy or paste menu appears.
            return false;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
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
}
