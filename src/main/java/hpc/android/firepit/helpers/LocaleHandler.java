/*
 * Switches and queries the app language, which is identified by the int codes stored in
 * SharedPref. setLocal maps a code to a Locale and applies it both as the JVM default and to the
 * context's resources. The isLanguageCode checks read that JVM default back.
 */
package hpc.android.firepit.helpers;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class LocaleHandler {
    public static int ENGLISH_CODE = 0;
    public static int SPANISH_CODE = 1;
    public static int FRENCH_CODE = 2;

    public static void setLocal(Context context, int localeCode){
        Locale locale = null;

        if(localeCode == ENGLISH_CODE){
            locale = new Locale("en");
        }
        else if(localeCode == SPANISH_CODE){
            locale = new Locale("es");
        }
        else if(localeCode == FRENCH_CODE){
            locale = new Locale("fr");
        }

        // The JVM default set here is what isLanguageCodeSpanish and isLanguageCodeFrench observe.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }


    /**
     * Returns each language's name in its own spelling; a code outside 0–2 gives an empty string.
     */
    public static String getLanguageByCode(int code){
        String lang = "";
        if(code == ENGLISH_CODE){
            lang = "English";
        }
        else if(code == SPANISH_CODE){
            lang = "Español";
        }
        else if(code == FRENCH_CODE){
            lang = "français";
        }

        return lang;
    }

    public static boolean isLanguageCodeSpanish(){
        Locale locale = Locale.getDefault();
        return locale.getLanguage().equals("es");
    }

    public static boolean isLanguageCodeFrench(){
        Locale locale = Locale.getDefault();
        return locale.getLanguage().equals("fr");
    }
}
