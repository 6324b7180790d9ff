package support;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the support-library screens (WebBrowserSupportActivity).
 */
public class SupportBaseActivity extends AppCompatActivity {
}
