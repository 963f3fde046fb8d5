// Stand-in for Kuaishou's ad report server: prints each report and answers a registration with a
// fresh global id. Runs on its own: java stubs/kuaishou/server/ReportServer.java PORT
package kuaishou.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReportServer {

    public final List<String> received = new CopyOnWriteArrayList<>();
    public final HttpServer server;

    public ReportServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String report = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            received.add(report);
            System.out.println("report: " + report);
            boolean register = report.contains("\"event\":\"register\"");
            byte[] answer = (register ? "{\"globalId\":\"" + UUID.randomUUID() + "\"}" : "{}").getBytes();
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
    }

    public static void main(String[] args) throws IOException {
        new ReportServer(Integer.parseInt(args[0]));
    }
}
