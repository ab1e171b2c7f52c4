/*
 * Shrinks a TextView's text to 14 sp when the default language is Spanish.
 */
package hpc.android.firepit.helpers;

import android.widget.TextView;

public class TextSizeHandler {
    public static void changTextSize(TextView textView){
        if(LocaleHandler.isLanguageCodeSpanish()){
            textView.setTextSize(14f);
        }
    }
}
