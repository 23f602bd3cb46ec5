/*
 * Five log severities, each with a numeric rank from 0 for V to 4 for E and a symbol string that
 * only getSymbol exposes.
 */
package app.core;

public enum LogLevel {
    V(0, "[\ud83d\udcac]"),
    D(1, "[\u2139\ufe0f]"),
    I(2, "[\ud83d\udd2c]"),
    W(3, "[\u26a0\ufe0f]"),
    E(4, "[\u203c\ufe0f]");
    
    private final int level;
    private final String symbol;
    
    LogLevel(int level, String symbol) {
        this.level = level;
        this.symbol = symbol;
    }
    
    public final String getSymbol() {
        return symbol;
    }
}
