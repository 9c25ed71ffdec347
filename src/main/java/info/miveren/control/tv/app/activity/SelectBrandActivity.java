/*
 * An activity with no behaviour of its own; the splash screen starts it with the configuration
 * text.
 */
package info.miveren.control.tv.app.activity;

import android.support.v7.app.AppCompatActivity;

public class SelectBrandActivity extends AppCompatActivity {
}
