package com.talnetro.readerview.event;

/**
 * The reading-reward progress shown on the page: posted with its state (type 7, chosen here).
 */
public class ProgressEvent extends ReaderEvent {
    public final ProgressState state;

    public ProgressEvent(ProgressState state) {
        super(7);
        this.state = state;
        this.data = state;
    }

    /**
     * The progress ring's state: a state code, a mode, a progress in degrees and a text; the last
     * state set is kept as the saved one.
     */
    public static class ProgressState {
        private int state;
        private int mode;
        private int progress;
        private String text;
        private ProgressState saved;

        public ProgressState(int state, int mode) {
            this.state = state;
            this.mode = mode;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
            saved = new ProgressState(state, mode);
            saved.text = text;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
            if (saved != null) {
                saved.text = text;
            }
        }

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        /** The last state set with its text, or null before any. */
        public ProgressState getSaved() {
            return saved;
        }
    }
}
