/*
 * Part of the SQL Server stand-in (see SqlServerStubDriver): the stored procedure Upload_letter_request_file
 * (src/main/sql/cams.sql), which H2 can't hold. The app calls it as
 *     conn.prepareCall("Upload_letter_request_file(?,?,?,?,?,?,?)")  with  setXxx("@staff_id", ...) etc.
 * The CallableStatement returned here takes the parameters by name ("@name" or "name", any case) or by position
 * (the procedure's order), and execute() runs the procedure's INSERT on H2: the file goes to the staff member's
 * latest staff_letter_request. As on SQL Server without SET NOCOUNT ON, execute() returns false and
 * getUpdateCount() gives the INSERT's row count.
 */
package ciit.itc.mis.cams.stub;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ProcedureCall {

    private ProcedureCall() {
    }

    static final String NAME = "Upload_letter_request_file";

    /** The procedure's parameters, in declaration order. */
    private static final List<String> PARAMS = Arrays.asList(
            "staff_id", "file_title", "file_size", "content_type", "uploaded_file", "created_by", "created_by_ip");

    /** The procedure body's INSERT; @name stands for a parameter. */
    private static final String BODY =
            "INSERT INTO staff_letter_request_files (letter_request_id, staff_id, file_title, file_size, content_type,"
            + " uploaded_file, created_by, created_at, created_by_ip)"
            + " VALUES ((SELECT MAX(id) FROM staff_letter_request WHERE staff_id = @staff_id), @staff_id, @file_title,"
            + " @file_size, @content_type, @uploaded_file, @created_by, getdate(), @created_by_ip)";

    /** The call text: bare, EXEC[UTE] or {call ...}, optionally dbo-qualified, with or without an argument list. */
    private static final Pattern CALL = Pattern.compile(
            "(?is)\\s*(\\{\\s*call\\s+|exec(ute)?\\s+)?(\\[?dbo\\]?\\.)?\\[?" + NAME + "\\]?\\s*(\\(.*\\))?\\s*\\}?\\s*;?\\s*");

    static boolean matches(String sql) {
        return sql != null && CALL.matcher(sql).matches();
    }

    static CallableStatement create(String sql, final Connection h2, final Connection owner) {
        final Map<String, Object> values = new HashMap<>();
        final int[] updateCount = {-1};
        final boolean[] closed = {false};
        return (CallableStatement) Proxy.newProxyInstance(ProcedureCall.class.getClassLoader(),
                new Class<?>[]{CallableStatement.class}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
                String n = m.getName();
                if (n.startsWith("set") && args != null && args.length >= 2
                        && (args[0] instanceof String || args[0] instanceof Integer)) {
                    Object v = n.equals("setNull") ? null : args[1];
                    values.put(parameter(args[0]), v);
                    return null;
                }
                switch (n) {
                    case "execute":
                    case "executeUpdate":
                    case "executeLargeUpdate":
                        if (args != null && args.length > 0) throw new SQLException("Not for a CallableStatement");
                        updateCount[0] = run(h2, values);
                        if (n.equals("execute")) return false;
                        return n.equals("executeLargeUpdate") ? (Object) (long) updateCount[0] : (Object) updateCount[0];
                    case "getUpdateCount":
                        return updateCount[0];
                    case "getLargeUpdateCount":
                        return (long) updateCount[0];
                    case "getMoreResults":
                        updateCount[0] = -1;
                        return false;
                    case "getResultSet":
                        return null;
                    case "clearParameters":
                        values.clear();
                        return null;
                    case "getConnection":
                        return owner;
                    case "close":
                        // Closing only sets the flag: set, execute and get calls still work on
                        // this statement afterwards, whereas a closed JDBC statement throws
                        // SQLException on such calls under the java.sql.Statement contract.
                        closed[0] = true;
                        return null;
                    case "isClosed":
                        return closed[0];
                    case "getWarnings":
                        return null;
                    case "clearWarnings":
                        return null;
                    case "toString":
                        return "CallableStatement " + NAME;
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    case "equals":
                        return proxy == args[0];
                    // Every method not handled above, such as addBatch, executeBatch,
                    // setQueryTimeout or getMaxRows, throws here, while a real CallableStatement
                    // supports them.
                    default:
                        throw new SQLFeatureNotSupportedException(n + " is not supported by the stand-in's " + NAME);
                }
            }
        });
    }

    private static String parameter(Object key) throws SQLException {
        if (key instanceof Integer) {
            int i = (Integer) key;
            if (i < 1 || i > PARAMS.size()) throw new SQLException("The index " + i + " is out of range.");
            return PARAMS.get(i - 1);
        }
        String name = ((String) key).trim();
        if (name.startsWith("@")) name = name.substring(1);
        name = name.toLowerCase(Locale.ROOT);
        if (!PARAMS.contains(name)) {
            throw new SQLException("@" + name + " is not a parameter for procedure " + NAME + ".", "S0001");
        }
        return name;
    }

    private static int run(Connection h2, Map<String, Object> values) throws SQLException {
        for (String p : PARAMS) {
            if (!values.containsKey(p)) {
                throw new SQLException("Procedure or function '" + NAME + "' expects parameter '@" + p
                        + "', which was not supplied.", "S0001");
            }
        }
        StringBuilder sql = new StringBuilder();
        List<Object> args = new ArrayList<>();
        Matcher m = Pattern.compile("@(\\w+)").matcher(BODY);
        int last = 0;
        while (m.find()) {
            sql.append(BODY, last, m.start()).append('?');
            args.add(values.get(m.group(1)));
            last = m.end();
        }
        sql.append(BODY.substring(last));
        try (PreparedStatement ps = h2.prepareStatement(sql.toString())) {
            for (int i = 0; i < args.size(); i++) ps.setObject(i + 1, args.get(i));
            return ps.executeUpdate();
        }
    }
}
