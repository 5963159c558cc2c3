/*
 * Part of the SQL Server stand-in (see SqlServerStubDriver): rewrites the T-SQL that H2 (MODE=MSSQLServer)
 * lacks into H2 SQL with the same meaning, and splits scripts. Text inside string literals, quoted names and
 * comments is never touched, except a literal that is exactly an M/D/YYYY date.
 *
 *  DATEPART(yyyy|yy|year, x)       -> YEAR(x)          DATEPART(hh|hour, x)      -> HOUR(x)
 *  DATEPART(mm|m|month, x)         -> MONTH(x)         DATEPART(mi|n|minute, x)  -> MINUTE(x)
 *  DATEPART(dd|d|day, x)           -> DAY_OF_MONTH(x)  DATEPART(ss|s|second, x)  -> SECOND(x)
 *  DATENAME(mm|m|month, x)         -> MONTHNAME(x)     (English month name, as us_english)
 *  'M/D/YYYY[ h:m[:s[.fff]]]'      -> 'YYYY-MM-DD[ hh:mm:ss[.fff]]'
 *  CONVERT(smalldatetime, x)       -> CAST(REGEXP_REPLACE(x, '^M/D/YYYY', 'YYYY-M-D') AS TIMESTAMP)
 *                                     (x is text built at run time; the time, if any, is kept as is)
 */
package ciit.itc.mis.cams.stub;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SqlTranslator {

    private SqlTranslator() {
    }

    private static final Pattern MDY = Pattern.compile(
            "\\s*(\\d{1,2})/(\\d{1,2})/(\\d{4})(?:\\s+(\\d{1,2}):(\\d{1,2})(?::(\\d{1,2})(\\.\\d{1,3})?)?)?\\s*");
    private static final Pattern DATEPART = Pattern.compile(
            "(?i)\\bdatepart\\s*\\(\\s*(yyyy|yy|year|mm|m|month|dd|d|day|hh|hour|mi|n|minute|ss|s|second)\\s*,");
    private static final Pattern DATENAME = Pattern.compile("(?i)\\bdatename\\s*\\(\\s*(mm|m|month)\\s*,");
    private static final Pattern CONVERT_SDT = Pattern.compile("(?i)\\bconvert\\s*\\(\\s*smalldatetime\\s*,");
    private static final Pattern GO = Pattern.compile("(?im)^[ \\t]*GO[ \\t]*(?:\\r?\\n|$)");
    private static final Pattern CREATE_PROC = Pattern.compile("(?is)^\\s*create\\s+proc(edure)?\\b.*");

    static boolean isMdyDate(String s) {
        return MDY.matcher(s).matches();
    }

    /** '12/7/2026 9:5:3' -> '2026-12-07 09:05:03'. */
    static String mdyToIso(String s) {
        Matcher m = MDY.matcher(s);
        if (!m.matches()) return s;
        StringBuilder b = new StringBuilder();
        b.append(m.group(3)).append('-').append(two(m.group(1))).append('-').append(two(m.group(2)));
        if (m.group(4) != null) {
            b.append(' ').append(two(m.group(4))).append(':').append(two(m.group(5))).append(':')
                    .append(m.group(6) == null ? "00" : two(m.group(6)));
            if (m.group(7) != null) b.append(m.group(7));
        }
        return b.toString();
    }

    private static String two(String d) {
        return d.length() == 1 ? "0" + d : d;
    }

    static String translate(String sql) {
        if (sql == null) return null;
        String s = translateLiterals(sql);
        s = replaceFunctions(s, DATEPART);
        s = replaceFunctions(s, DATENAME);
        s = replaceConvertSmalldatetime(s);
        return s;
    }

    /** A copy of sql in which string literals, quoted names and comments are blanked (same length). */
    private static String mask(String sql) {
        char[] out = sql.toCharArray();
        int i = 0, n = sql.length();
        while (i < n) {
            int end = skipOpaque(sql, i);
            if (end > i) {
                for (int k = i; k < end; k++) if (out[k] != '\n') out[k] = ' ';
                i = end;
            } else {
                i++;
            }
        }
        return new String(out);
    }

    /** If an opaque token (string literal, "name", [name], comment) starts at i, the index after it; else i. */
    private static int skipOpaque(String sql, int i) {
        int n = sql.length();
        char c = sql.charAt(i);
        if (c == '\'' || c == '"' || c == '[') {
            char close = c == '[' ? ']' : c;
            int k = i + 1;
            while (k < n) {
                if (sql.charAt(k) == close) {
                    if (close != ']' && k + 1 < n && sql.charAt(k + 1) == close) { k += 2; continue; }
                    return k + 1;
                }
                k++;
            }
            return n;
        }
        if (c == '-' && i + 1 < n && sql.charAt(i + 1) == '-') {
            int k = sql.indexOf('\n', i);
            return k < 0 ? n : k;
        }
        if (c == '/' && i + 1 < n && sql.charAt(i + 1) == '*') {
            int k = sql.indexOf("*/", i + 2);
            return k < 0 ? n : k + 2;
        }
        return i;
    }

    private static String translateLiterals(String sql) {
        StringBuilder b = new StringBuilder(sql.length());
        int i = 0, n = sql.length();
        while (i < n) {
            int end = skipOpaque(sql, i);
            if (end > i) {
                String tok = sql.substring(i, end);
                if (tok.length() >= 2 && tok.charAt(0) == '\'' && tok.endsWith("'")
                        && isMdyDate(tok.substring(1, tok.length() - 1))) {
                    tok = "'" + mdyToIso(tok.substring(1, tok.length() - 1)) + "'";
                }
                b.append(tok);
                i = end;
            } else {
                b.append(sql.charAt(i++));
            }
        }
        return b.toString();
    }

    /** DATEPART(part, / DATENAME(part, -> FUNC( ; the argument and its closing parenthesis stay. */
    private static String replaceFunctions(String sql, Pattern p) {
        Matcher m = p.matcher(mask(sql));
        StringBuilder b = new StringBuilder();
        int last = 0;
        while (m.find()) {
            b.append(sql, last, m.start());
            b.append(functionFor(p, m.group(1).toLowerCase())).append('(');
            last = m.end();
        }
        return b.append(sql.substring(last)).toString();
    }

    private static String functionFor(Pattern p, String part) {
        if (p == DATENAME) return "MONTHNAME";
        switch (part) {
            case "yyyy": case "yy": case "year": return "YEAR";
            case "mm": case "m": case "month": return "MONTH";
            case "dd": case "d": case "day": return "DAY_OF_MONTH";
            case "hh": case "hour": return "HOUR";
            case "mi": case "n": case "minute": return "MINUTE";
            default: return "SECOND";
        }
    }

    private static String replaceConvertSmalldatetime(String sql) {
        while (true) {
            String masked = mask(sql);
            Matcher m = CONVERT_SDT.matcher(masked);
            if (!m.find()) return sql;
            int depth = 1, k = m.end();
            while (k < masked.length() && depth > 0) {
                char c = masked.charAt(k);
                if (c == '(') depth++;
                else if (c == ')') depth--;
                k++;
            }
            if (depth != 0) return sql; // unbalanced: leave it to H2 to report
            String arg = sql.substring(m.end(), k - 1);
            sql = sql.substring(0, m.start())
                    + "CAST(REGEXP_REPLACE(" + arg + ", '^\\s*(\\d{1,2})/(\\d{1,2})/(\\d{4})', '$3-$1-$2') AS TIMESTAMP)"
                    + sql.substring(k);
        }
    }

    // ---- scripts ----------------------------------------------------------------------------------------------

    /** Splits a script on lines holding only GO (outside literals and comments). */
    static List<String> splitBatches(String script) {
        List<String> out = new ArrayList<>();
        String masked = mask(script);
        Matcher m = GO.matcher(masked);
        int last = 0;
        while (m.find()) {
            out.add(script.substring(last, m.start()));
            last = m.end();
        }
        out.add(script.substring(last));
        return out;
    }

    static boolean isCreateProcedure(String batch) {
        return CREATE_PROC.matcher(mask(batch)).matches();
    }

    /** Splits a batch on ';' outside literals and comments; drops empty (or comment-only) statements. */
    static List<String> splitStatements(String batch) {
        List<String> out = new ArrayList<>();
        String masked = mask(batch);
        int last = 0;
        for (int k = 0; k <= masked.length(); k++) {
            if (k == masked.length() || masked.charAt(k) == ';') {
                if (!masked.substring(last, k).trim().isEmpty()) out.add(batch.substring(last, k).trim());
                last = k + 1;
            }
        }
        return out;
    }
}
