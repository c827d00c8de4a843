// Stand-in for GeneralLib's DatabaseMysql: one table per name on a MySQL/MariaDB server over JDBC.
package org.generallib.database.mysql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import org.bukkit.Bukkit;
import org.generallib.database.Database;

public class DatabaseMysql<T> extends Database<T> {
    private final Connection conn;
    private final String table;

    /** Connects to jdbc:mariadb://address/dbName and creates the table when missing; throws SQLException when it can't. */
    public DatabaseMysql(String address, String dbName, String tableName, String userName, String password,
            Class<T> clazz) throws ClassNotFoundException, SQLException {
        super(clazz);
        Class.forName("org.mariadb.jdbc.Driver");
        Properties props = new Properties();
        props.setProperty("user", userName);
        props.setProperty("password", password == null ? "" : password);
        props.setProperty("connectTimeout", "5000");
        conn = DriverManager.getConnection("jdbc:mariadb://" + address + "/" + dbName, props);
        table = "`" + tableName.replace("`", "``") + "`";
        try (PreparedStatement st = conn.prepareStatement("CREATE TABLE IF NOT EXISTS " + table
                + " (id VARCHAR(255) NOT NULL PRIMARY KEY, json LONGTEXT NOT NULL)")) {
            st.executeUpdate();
        }
    }

    @Override
    public synchronized Set<String> getKeys() {
        Set<String> keys = new HashSet<>();
        try (PreparedStatement st = conn.prepareStatement("SELECT id FROM " + table); ResultSet rs = st.executeQuery()) {
            while (rs.next()) {
                keys.add(rs.getString(1));
            }
        } catch (SQLException e) {
            Bukkit.getLogger().warning("Could not list " + table + ": " + e.getMessage());
        }
        return keys;
    }

    @Override
    public synchronized T load(String key, T def) {
        try (PreparedStatement st = conn.prepareStatement("SELECT json FROM " + table + " WHERE id = ?")) {
            st.setString(1, key);
            try (ResultSet rs = st.executeQuery()) {
                return rs.next() ? fromJson(key, rs.getString(1), def) : def;
            }
        } catch (SQLException e) {
            Bukkit.getLogger().warning("Could not load " + key + " from " + table + ": " + e.getMessage());
            return def;
        }
    }

    @Override
    public synchronized void save(String key, T value) {
        String sql = value == null ? "DELETE FROM " + table + " WHERE id = ?"
                : "INSERT INTO " + table + " (id, json) VALUES (?, ?) ON DUPLICATE KEY UPDATE json = VALUES(json)";
        try (PreparedStatement st = conn.prepareStatement(sql)) {
            st.setString(1, key);
            if (value != null) {
                st.setString(2, gson.toJson(value, type));
            }
            st.executeUpdate();
        } catch (SQLException e) {
            Bukkit.getLogger().warning("Could not save " + key + " to " + table + ": " + e.getMessage());
        }
    }
}
