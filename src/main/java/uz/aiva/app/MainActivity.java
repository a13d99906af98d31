package uz.aiva.app;

import com.getcapacitor.BridgeActivity;

/**
 * Entry point for the Capacitor web shell.
 *
 * <p>The {@link BridgeActivity} base class hosts the Capacitor WebView.
 */
public class MainActivity extends BridgeActivity {
}
