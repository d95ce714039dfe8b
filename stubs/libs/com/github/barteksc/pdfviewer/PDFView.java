/*
 * Stand-in for android-pdf-viewer (com.github.barteksc), which no registry here serves. It renders
 * nothing: it keeps the loaded file and its page count and shows the file's name.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends TextView {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?!s)");

    private File file;
    private int pageCount;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public File getFile() {
        return file;
    }

    public int getPageCount() {
        return pageCount;
    }

    public class Configurator {
        private final File file;
        private OnPageScrollListener onPageScrollListener;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator onPageScroll(OnPageScrollListener listener) {
            onPageScrollListener = listener;
            return this;
        }

        public void load() {
            PDFView.this.file = file;
            pageCount = 0;
            try {
                // Counts pages by matching /Type /Page in the raw bytes rather than parsing the
                // PDF as the library does, so pages kept in compressed object streams are not
                // counted.
                Matcher matcher = PAGE.matcher(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1));
                while (matcher.find()) {
                    pageCount++;
                }
            } catch (IOException e) {
                setText(file.getName() + ": " + e.getMessage());
                return;
            }
            setText(file.getName() + " (" + pageCount + (pageCount == 1 ? " page)" : " pages)"));
            if (onPageScrollListener != null && pageCount > 0) {
                onPageScrollListener.onPageScrolled(0, 0f);
            }
        }
    }
}
