/*
 * Pairs a text string with a TokenKind; text has a getter, and the kind is fixed at construction.
 */
package app.model2;

public class Token {
    private String text;
    private TokenKind kind;

    public Token(String text, TokenKind kind) {
        this.text = text;
        this.kind = kind;
    }

    public String getText() {
        return text;
    }

    // Each kind carries a numeric code.
    public static enum TokenKind {
        keyword(1),
        function(2),
        gift(3);

        private int code;
        /**
         * Runs once per constant when the enum loads.
         */
        private TokenKind(int code){
            this.code = code;
        }
    }
}
