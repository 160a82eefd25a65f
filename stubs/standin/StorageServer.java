// Stand-in for the Firebase Storage download host (and the seed's image host): a tiny HTTP server on 127.0.0.1
// that serves plain one-colour PNGs at /img/<rrggbb>.png and the objects kept by the Storage stand-in
// (com.google.firebase.storage) at /v0/b/<bucket>/o/<encoded path>?alt=media. Port 8081 (-Dstorage.port=N);
// objects live in folder() (-Dstorage.dir=DIR, else a temp folder).
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class StorageServer {
    private static File folder;
    private static ServerSocket server;

    private StorageServer() {
    }

    public static int port() {
        return Integer.getInteger("storage.port", 8081);
    }

    /** The folder that holds the Storage objects (object path = relative file path). */
    public static synchronized File folder() {
        if (folder == null) {
            try {
                String dir = System.getProperty("storage.dir");
                folder = dir != null ? new File(dir) : Files.createTempDirectory("storage-standin").toFile();
                folder.mkdirs();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return folder;
    }

    /** The file of a Storage object, e.g. file("Images/<id>/<ddMMyyHHmmss>"). */
    public static File file(String objectPath) {
        return new File(folder(), objectPath);
    }

    public static String downloadUrl(String bucket, String objectPath) {
        try {
            return "http://127.0.0.1:" + port() + "/v0/b/" + bucket + "/o/"
                    + URLEncoder.encode(objectPath, "UTF-8").replace("+", "%20") + "?alt=media";
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the server once; later calls do nothing. */
    public static synchronized void start() {
        if (server != null) return;
        try {
            server = new ServerSocket(port(), 50, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            System.err.println("Storage stand-in: cannot listen on 127.0.0.1:" + port() + ": " + e);
            return;
        }
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    final Socket socket;
                    try {
                        socket = server.accept();
                    } catch (IOException e) {
                        return;
                    }
                    Thread t = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            serve(socket);
                        }
                    }, "storage-standin-conn");
                    t.setDaemon(true);
                    t.start();
                }
            }
        }, "storage-standin");
        accept.setDaemon(true);
        accept.start();
    }

    private static void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            String requestLine = readLine(in);
            while (true) {
                String header = readLine(in);
                if (header == null || header.isEmpty()) break;
            }
            String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
            int status = 404;
            byte[] body = "Not found".getBytes(StandardCharsets.UTF_8);
            String type = "text/plain";
            if (parts.length >= 2) {
                String path = parts[1];
                int q = path.indexOf('?');
                if (q >= 0) path = path.substring(0, q);
                if (path.matches("/img/[0-9a-fA-F]{6}\\.png")) {
                    status = 200;
                    body = png(Integer.parseInt(path.substring(5, 11), 16), 64, 64);
                    type = "image/png";
                } else if (path.contains("/o/")) {
                    String objectPath = URLDecoder.decode(path.substring(path.indexOf("/o/") + 3), "UTF-8");
                    File f = file(objectPath);
                    if (f.getCanonicalPath().startsWith(folder().getCanonicalPath() + File.separator) && f.isFile()) {
                        status = 200;
                        body = Files.readAllBytes(f.toPath());
                        type = body.length > 2 && (body[0] & 0xff) == 0xff && (body[1] & 0xff) == 0xd8 ? "image/jpeg"
                                : body.length > 4 && body[1] == 'P' && body[2] == 'N' && body[3] == 'G' ? "image/png"
                                : "application/octet-stream";
                    }
                }
            }
            OutputStream out = s.getOutputStream();
            String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
                    + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
            out.write(head.getBytes(StandardCharsets.US_ASCII));
            if (parts.length < 1 || !"HEAD".equals(parts[0])) out.write(body);
            out.flush();
        } catch (IOException e) {
            // the client went away
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') sb.append((char) c);
        }
        return c == -1 && sb.length() == 0 ? null : sb.toString();
    }

    /** A width x height PNG of one RGB colour. */
    public static byte[] png(int rgb, int width, int height) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                byte[] row = new byte[1 + width * 3];
                for (int x = 0; x < width; x++) {
                    row[1 + x * 3] = (byte) (rgb >> 16);
                    row[2 + x * 3] = (byte) (rgb >> 8);
                    row[3 + x * 3] = (byte) rgb;
                }
                for (int y = 0; y < height; y++) z.write(row);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(png);
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(ihdr);
            h.writeInt(width);
            h.writeInt(height);
            h.write(new byte[]{8, 2, 0, 0, 0}); // 8-bit RGB, no interlace
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt((int) crc.getValue());
    }
}
