package com.dalsarix.watermark.main;

import com.fennotro.textmodule.AutofitTextRel;

    /**
     * Posted through the text view, so it runs later on the main thread. The border always ends up
     * hidden.
     */
    class PosterActivity$LoadingStickers$1 implements Runnable {
        final PosterActivity$LoadingStickers this$1;
        final AutofitTextRel val$rel;

        PosterActivity$LoadingStickers$1(PosterActivity$LoadingStickers posterActivity$LoadingStickers, AutofitTextRel autofitTextRel) {
            this.this$1 = posterActivity$LoadingStickers;
            this.val$rel = autofitTextRel;
        }

        @Override // java.lang.Runnable
        public void run() {
            this.val$rel.setBorderVisibility(true);
            this.val$rel.setBorderVisibility(false);
        }
    }
