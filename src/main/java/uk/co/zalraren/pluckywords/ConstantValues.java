package uk.co.zalraren.pluckywords;

public class ConstantValues {

    // Placeholders: the app's own Twitter keys are not part of this source.
    public static final String TWITTER_CONSUMER_KEY = "consumer-key-placeholder";
    public static final String TWITTER_CONSUMER_SECRET = "consumer-secret-placeholder";

    /** The Twitter sign-in returns here; the manifest routes it to PluckyAppActivity. */
    public static final String TWITTER_CALLBACK_URL = "pluckywords-twitter://callback";
    public static final String URL_PARAMETER_TWITTER_OAUTH_VERIFIER = "oauth_verifier";

    public static final String FACEBOOK_PACKAGE_NAME = "com.facebook.katana";
}
