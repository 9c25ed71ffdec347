package info.miveren.control.tv.app.activity;

import android.support.v7.app.AppCompatActivity;

/** Brand selection: the splash opens it with the configuration text in extra APP_C_KEY. */
public class SelectBrandActivity extends AppCompatActivity {
}
