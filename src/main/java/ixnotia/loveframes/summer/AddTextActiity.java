/*
 * Lets the user style a piece of typed text and return it as a PNG image. A spinner fills from the
 * font file names in the fontcategory string array, and the chosen font is loaded from
 * assets/fonts. The alignment, style and colour controls and a size seek bar all change the edit
 * box in place. On OK the layout holding the text is drawn into a bitmap and compressed to PNG
 * bytes. Those bytes go back to the caller under "overlay" with RESULT_OK, while cancel returns
 * RESULT_CANCELED with no data.
 */
package ixnotia.loveframes.summer;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

import ixnotia.loveframes.summer.utils.Constant;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class AddTextActiity extends AppCompatActivity implements View.OnClickListener {
    TextView yes, llcancelbutton;
    ImageView acenter, aright, alignleft, imgtextcolor, textstypebold, textstypeitalik, textstypebolditalik, textstypenormal;
    /**
     * Holds the typeface last picked in the spinner; the style buttons reapply bold or italic on
     * top of it, so switching style keeps the chosen font.
     */
    Typeface myFont;
    Spinner fontspinner;
    EditText tatootext;
    DiscreteSeekBar seekbarTextSize;
    RelativeLayout imglayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.add_text_activity);

        // Each entry is a file name under assets/fonts; the adapter and the selection listener
        // share this list, so spinner positions map straight to font files.
        final List<String> fontList = Arrays.asList(getResources().getStringArray(R.array.fontcategory));

        imglayout = findViewById(R.id.imglayout);
        yes = findViewById(R.id.llokbutton);
        tatootext = findViewById(R.id.tatootext);
        imgtextcolor = findViewById(R.id.imgtextcolor);
        llcancelbutton = findViewById(R.id.llcancelbutton);
        textstypebold = findViewById(R.id.textstypebold);
        textstypeitalik = findViewById(R.id.textstypeitalik);
        textstypebolditalik = findViewById(R.id.textstypebolditalik);
        textstypenormal = findViewById(R.id.textstypenormal);
        alignleft = findViewById(R.id.alignleft);
        acenter = findViewById(R.id.acenter);
        aright = findViewById(R.id.aright);
        fontspinner = findViewById(R.id.buttonchange);

        SpinerAdapter adapter = new SpinerAdapter(AddTextActiity.this, fontList);
        fontspinner.setAdapter(adapter);

        fontspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // For example, selecting position 2 loads "fonts/" plus the third entry. Setting a
                // plain typeface drops any bold or italic chosen before, so the style must be
                // picked again after changing font.
                myFont = Typeface.createFromAsset(getAssets(), "fonts/" + fontList.get(position));
                tatootext.setTypeface(myFont);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        aright.setOnClickListener(this);
        alignleft.setOnClickListener(this);
        acenter.setOnClickListener(this);
        yes.setOnClickListener(this);
        llcancelbutton.setOnClickListener(this);
        imgtextcolor.setOnClickListener(this);
        textstypebold.setOnClickListener(this);
        textstypeitalik.setOnClickListener(this);
        textstypebolditalik.setOnClickListener(this);
        textstypenormal.setOnClickListener(this);

        seekbarTextSize = findViewById(R.id.seekbarbrightness);
        // The seek bar value goes to setTextSize(float), which reads it as sp, so the starting
        // value 25 means 25sp text.
        seekbarTextSize.setProgress(25);
        seekbarTextSize.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int valueTxtSize, boolean fromUser) {
                tatootext.setTextSize(valueTxtSize);
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.aright) {
            tatootext.setGravity(Gravity.RIGHT);
        } else if (view.getId() == R.id.alignleft) {
            tatootext.setGravity(Gravity.LEFT);
        } else if (view.getId() == R.id.acenter) {
            tatootext.setGravity(Gravity.CENTER);
        } else if (view.getId() == R.id.llokbutton) {
            // Only an exactly empty string is refused; text made only of spaces passes and is
            // captured.
            if (!tatootext.getText().toString().equals("")) {
                // Hides the caret before the capture so it does not show up in the rendered
                // overlay.
                tatootext.setCursorVisible(false);

                // The result comes from drawing imglayout as it looks on screen, so the current
                // alignment, size, colour and font all appear in the image.
                Bitmap capturedBitmap = textAsBitmap(tatootext.getText().toString(), tatootext.getTextSize(), tatootext
                        .getCurrentTextColor(), tatootext.getTypeface());
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value of 100 is ignored, and it keeps the alpha
                // of the ARGB_8888 bitmap, so uncovered areas stay transparent.
                capturedBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] byteArray = stream.toByteArray();

                Intent in = new Intent();
                in.putExtra("overlay", byteArray);
                setResult(RESULT_OK, in);
                finish();
            } else {
                Constant.ShowSnackBar("Please write text.", this);
            }
        } else if (view.getId() == R.id.llcancelbutton) {
            // Cancel returns no Intent, so the caller gets no overlay bytes.
            setResult(RESULT_CANCELED);
            finish();
        } else if (view.getId() == R.id.imgtextcolor) {
            openDialog();
        } else if (view.getId() == R.id.textstypebold) {
            // Applies the style to myFont rather than to the edit box's current typeface, so the
            // chosen font is kept.
            tatootext.setTypeface(myFont, Typeface.BOLD);
        } else if (view.getId() == R.id.textstypeitalik) {
            tatootext.setTypeface(myFont, Typeface.ITALIC);
        } else if (view.getId() == R.id.textstypebolditalik) {
            tatootext.setTypeface(myFont, Typeface.BOLD_ITALIC);
        } else if (view.getId() == R.id.textstypenormal) {
            tatootext.setTypeface(myFont, Typeface.NORMAL);
        }
    }

    public Bitmap textAsBitmap(String text, float textSize, int textColor, Typeface typeface) {
        // Uses the layout's size at the moment OK is tapped; Bitmap.createBitmap throws if either
        // dimension is zero, so this needs a laid-out view.
        Bitmap ourBitmap = Bitmap.createBitmap(imglayout.getWidth(), imglayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas ourCanvas = new Canvas(ourBitmap);
        // Render the whole text layout into the bitmap
        imglayout.draw(ourCanvas);
        return ourBitmap;
    }

    public void openDialog() {
        // The picker always opens on white, not on the current text colour.
        ColorPickerDialogBuilder
                .with(AddTextActiity.this)
                .setTitle("Choose color")
                .initialColor(Color.WHITE)
                .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    // Changes made while dragging in the wheel are not applied; only the OK button
                    // calls setEditextColor.
                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        setEditextColor(selectedColor);
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .build()
                .show();
    }

    private void setEditextColor(int ecolor) {
        tatootext.setTextColor(ecolor);
    }

    /**
     * Shows each font as a preview of "Abc" in that typeface; the activity reference serves only
     * as the context for inflating rows.
     */
    private class SpinerAdapter extends BaseAdapter {
        AddTextActiity addTextActiity;
        List<String> fontList;

        private SpinerAdapter(AddTextActiity activity, List<String> fonts) {
            addTextActiity = activity;
            fontList = fonts;
        }

        @Override
        public int getCount() {
            return fontList.size();
        }

        @Override
        public Object getItem(int position) {
            return fontList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, matching the index into fontList.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewgroup) {
            // Inflates a new row on every call instead of reusing the passed view; BaseAdapter's
            // getDropDownView defaults to this method, so dropdown rows show the same font
            // preview.
            view = LayoutInflater.from(addTextActiity).inflate(R.layout.spinneritem, null);
            TextView txttype = view.findViewById(R.id.txttype);
            txttype.setText("Abc");
            // Loads the typeface from assets again on each call, using the same "fonts/" path as
            // the selection listener.
            Typeface font = Typeface.createFromAsset(getAssets(), "fonts/" + fontList.get(position));
            txttype.setTypeface(font);
            return view;

        }


    }

}
