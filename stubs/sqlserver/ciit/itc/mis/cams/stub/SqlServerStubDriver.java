/*
 * Stand-in for Microsoft SQL Server (reached by the app through jTDS), which can't be had here.
 *
 * A JDBC driver for URLs  jdbc:camsstub:<dbname>[;data=<file.sql>[,<file2.sql>]]  backed by an in-memory H2
 * database per <dbname> (jdbc:h2:mem:<dbname>;MODE=MSSQLServer;IGNORECASE=TRUE;DB_CLOSE_DELAY=-1). On the first
 * connection to a <dbname> it runs the class path's /cams.sql (the app's schema; the CREATE PROCEDURE batch is
 * skipped, H2 has no T-SQL procedures), then each data file from the class path, in order.
 *
 * Statements go to H2 unchanged, except for what H2 lacks of the T-SQL the app sends (see SqlTranslator):
 *  - DATEPART(<part>, x) and DATENAME(mm, x) with bare part names,
 *  - 'M/D/YYYY[ h:m[:s]]' text used as a date (SQL Server with us_english reads it as month/day/year):
 *    as a literal, inside CONVERT(smalldatetime, <text built at run time>), and as a String bound to a
 *    PreparedStatement parameter that takes a date,
 *  - the stored procedure Upload_letter_request_file, called as prepareCall("Upload_letter_request_file(?,...)")
 *    with "@name" parameters: the stand-in runs the procedure's INSERT (see ProcedureCall) and reports its
 *    update count, as SQL Server does.
 * H2 computes every result from the data.
 */
package ciit.itc.mis.cams.stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;

public class SqlServerStubDriver implements Driver {

    public static final String PREFIX = "jdbc:camsstub:";
    private static final String H2_URL = "jdbc:h2:mem:%s;MODE=MSSQLServer;IGNORECASE=TRUE;DB_CLOSE_DELAY=-1";
    private static final String SCHEMA = "cams.sql";

    /** H2's own driver, called directly (not through DriverManager, whose class-loader checks may skip it). */
    private static final Driver H2 = new org.h2.Driver();

    /** Databases of this class loader whose scripts have run. */
    private static final Set<String> READY = new HashSet<>();

    static {
        try {
            DriverManager.registerDriver(new SqlServerStubDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Override
    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) return null;
        String[] parts = url.substring(PREFIX.length()).split(";");
        String name = parts[0].trim();
        if (!name.matches("\\w+")) throw new SQLException("Bad database name in " + url);
        List<String> data = new ArrayList<>();
        for (int i = 1; i < parts.length; i++) {
            String p = parts[i].trim();
            if (p.isEmpty()) continue;
            if (!p.toLowerCase().startsWith("data=")) throw new SQLException("Unknown setting '" + p + "' in " + url);
            for (String f : p.substring(5).split(",")) if (!f.trim().isEmpty()) data.add(f.trim());
        }
        String h2Url = String.format(H2_URL, name);
        synchronized (READY) {
            if (!READY.contains(name)) {
                try (Connection c = openH2(h2Url)) {
                    try {
                        runScript(c, SCHEMA);
                        for (String f : data) runScript(c, f);
                    } catch (SQLException | RuntimeException e) {
                        try (Statement s = c.createStatement()) { s.execute("DROP ALL OBJECTS"); } catch (SQLException ignored) { }
                        throw e;
                    }
                }
                READY.add(name);
            }
        }
        return wrapConnection(openH2(h2Url));
    }

    private static Connection openH2(String h2Url) throws SQLException {
        Properties p = new Properties();
        p.setProperty("user", "sa");
        p.setProperty("password", "");
        return H2.connect(h2Url, p);
    }

    /** Runs a class-path script: batches split on GO lines, statements on ';'. A CREATE PROCEDURE batch is skipped. */
    static void runScript(Connection c, String resource) throws SQLException {
        String path = resource.startsWith("/") ? resource : "/" + resource;
        String text;
        try (InputStream in = SqlServerStubDriver.class.getResourceAsStream(path)) {
            if (in == null) throw new SQLException("Script not found on the class path: " + path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            text = new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new SQLException("Cannot read " + path, e);
        }
        try (Statement s = c.createStatement()) {
            for (String batch : SqlTranslator.splitBatches(text)) {
                if (SqlTranslator.isCreateProcedure(batch)) continue;
                for (String sql : SqlTranslator.splitStatements(batch)) {
                    try {
                        s.execute(SqlTranslator.translate(sql));
                    } catch (SQLException e) {
                        throw new SQLException(path + ": " + e.getMessage() + "\n in: " + sql, e.getSQLState(), e);
                    }
                }
            }
        }
    }

    // ---- wrappers ---------------------------------------------------------------------------------------------

    private static Object invoke(Object target, Method m, Object[] args) throws Throwable {
        try {
            return m.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    static Connection wrapConnection(final Connection h2) {
        final Connection[] self = new Connection[1];
        self[0] = (Connection) Proxy.newProxyInstance(SqlServerStubDriver.class.getClassLoader(),
                new Class<?>[]{Connection.class}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
                String n = m.getName();
                if (n.equals("equals")) return proxy == args[0];
                if (n.equals("hashCode")) return System.identityHashCode(proxy);
                if (n.equals("prepareCall") && ProcedureCall.matches((String) args[0])) {
                    return ProcedureCall.create((String) args[0], h2, self[0]);
                }
                if ((n.equals("prepareStatement") || n.equals("prepareCall") || n.equals("nativeSQL"))
                        && args != null && args[0] instanceof String) {
                    args[0] = SqlTranslator.translate((String) args[0]);
                }
                Object r = SqlServerStubDriver.invoke(h2, m, args);
                if (r instanceof Statement) return wrapStatement((Statement) r, self[0]);
                return r;
            }
        });
        return self[0];
    }

    private static Statement wrapStatement(final Statement h2, final Connection conn) {
        Class<?> type = h2 instanceof CallableStatement ? CallableStatement.class
                : h2 instanceof PreparedStatement ? PreparedStatement.class : Statement.class;
        return (Statement) Proxy.newProxyInstance(SqlServerStubDriver.class.getClassLoader(), new Class<?>[]{type},
                new InvocationHandler() {
            private ParameterMetaData meta;

            @Override
            public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
                String n = m.getName();
                if (n.equals("equals")) return proxy == args[0];
                if (n.equals("hashCode")) return System.identityHashCode(proxy);
                if (n.equals("getConnection")) return conn;
                if (args != null && args.length > 0 && args[0] instanceof String
                        && (n.startsWith("execute") || n.equals("addBatch"))) {
                    args[0] = SqlTranslator.translate((String) args[0]);
                }
                // A String bound where a date goes is read as M/D/YYYY, as SQL Server does.
                if ((n.equals("setString") || n.equals("setNString") || n.equals("setObject"))
                        && args.length >= 2 && args[0] instanceof Integer && args[1] instanceof String
                        && SqlTranslator.isMdyDate((String) args[1]) && takesDate((Integer) args[0])) {
                    args[1] = SqlTranslator.mdyToIso((String) args[1]);
                }
                return SqlServerStubDriver.invoke(h2, m, args);
            }

            private boolean takesDate(int index) {
                try {
                    if (meta == null) meta = ((PreparedStatement) h2).getParameterMetaData();
                    int t = meta.getParameterType(index);
                    // H2 reports a parameter it can't type (e.g. "? between col and col") as plain CHARACTER VARYING;
                    // string columns here are VARCHAR_IGNORECASE (IGNORECASE=TRUE).
                    return t == Types.TIMESTAMP || t == Types.DATE || t == Types.TIME
                            || t == Types.TIMESTAMP_WITH_TIMEZONE || t == Types.TIME_WITH_TIMEZONE
                            || "CHARACTER VARYING".equalsIgnoreCase(meta.getParameterTypeName(index));
                } catch (SQLException | RuntimeException e) {
                    return false;
                }
            }
        });
    }

    // ---- Driver -----------------------------------------------------------------------------------------------

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    @Override
    public int getMajorVersion() {
        return 1;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }

    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
