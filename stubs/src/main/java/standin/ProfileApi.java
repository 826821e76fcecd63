// Stand-in for the profile API at api.mojang.com, which can't be reached here: an HTTPS server on
// 127.0.0.1:443 that answers the two requests the plug-in makes from a data file of accounts.
package standin;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class ProfileApi {
    /**
     * Argument: the data file, one account a line: its UUID without dashes, then its names oldest
     * first, each later one as name@time of the change. Serves with the JVM's key store
     * (javax.net.ssl.keyStore).
     */
    public static void main(String[] args) throws Exception {
        start(new File(args[0]));
    }

    public static HttpsServer start(File data) throws Exception {
        List<String[]> accounts = new ArrayList<>();
        for (String line : Files.readAllLines(data.toPath())) {
            if (!line.isBlank() && !line.startsWith("#")) {
                accounts.add(line.trim().split("\\s+"));
            }
        }
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/", exchange -> {
            // /users/profiles/minecraft/<name> or /user/profiles/<uuid>/names
            String[] path = exchange.getRequestURI().getPath().split("/");
            String body = null;
            for (String[] account : accounts) {
                String current = account[account.length - 1].split("@")[0];
                if (path.length == 5 && path[1].equals("users") && current.equalsIgnoreCase(path[4])) {
                    body = "{\"id\":\"" + account[0] + "\",\"name\":\"" + current + "\"}";
                } else if (path.length == 5 && path[4].equals("names") && account[0].equalsIgnoreCase(path[3])) {
                    List<String> names = new ArrayList<>();
                    for (int i = 1; i < account.length; i++) {
                        String[] change = account[i].split("@");
                        names.add("{\"name\":\"" + change[0] + "\"" + (change.length > 1
                                ? ",\"changedToAt\":" + Instant.parse(change[1]).toEpochMilli() : "") + "}");
                    }
                    body = "[" + String.join(",", names) + "]";
                }
            }
            if (body == null) {
                // Any other path also gets 204 here; the real API answers an unknown route with an
                // error.
                exchange.sendResponseHeaders(204, -1);
            } else {
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
            }
            exchange.close();
        });
        server.start();
        return server;
    }
}
