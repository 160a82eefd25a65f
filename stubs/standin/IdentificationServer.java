// Stand-in for the plant identification web API (its v1 POST and v2 GET forms): an HTTP server on 127.0.0.1
// that ranks the seed's plants by the mean colour of the image it is sent (stubs/data/identify.json).
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

public final class IdentificationServer {
    private static final int DEFAULT_PORT = 8080;
    /** Distance scale of the colour match: a plant 40 RGB units further away weighs e times less. */
    private static final double SCALE = 40.0;
    /** Mean colours less saturated than this are grey / neutral: not a plant. */
    private static final double MIN_SATURATION = 0.12;

    private static ServerSocket server;
    private static final Map<String, byte[]> HOSTED = new HashMap<>();

    private IdentificationServer() {}

    /** Starts on -Didentify.port, else the port of the seed's system/identifier api_server (8080 when absent). */
    public static synchronized void start() {
        int port = DEFAULT_PORT;
        try {
            JSONObject identifier = readJson(seedPath()).optJSONObject("system/identifier");
            if (identifier != null) {
                int p = URI.create(identifier.optString("api_server")).getPort();
                port = p > 0 ? p : DEFAULT_PORT;
            }
        } catch (IOException | JSONException | IllegalArgumentException e) {
            System.err.println("Identification stand-in: cannot read the seed, using port " + port + ": " + e);
        }
        start(Integer.getInteger("identify.port", port));
    }

    /** Starts once; later calls do nothing. */
    public static synchronized void start(int port) {
        if (server != null) {
            return;
        }
        try {
            server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            System.err.println("Identification stand-in: cannot listen on 127.0.0.1:" + port + ": " + e);
            return;
        }
        final ServerSocket listening = server;
        Thread accept = new Thread(() -> {
            while (true) {
                Socket socket;
                try {
                    socket = listening.accept();
                } catch (IOException e) {
                    return;
                }
                Thread t = new Thread(() -> serve(socket), "identification-standin-conn");
                t.setDaemon(true);
                t.start();
            }
        }, "identification-standin");
        accept.setDaemon(true);
        accept.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            try {
                server.close();
            } catch (IOException e) {
                // already closed
            }
            server = null;
        }
        HOSTED.clear();
    }

    /** The port listened on, or -1 when stopped. */
    public static synchronized int port() {
        return server == null ? -1 : server.getLocalPort();
    }

    // ---- HTTP ----

    private static void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            String requestLine = readLine(in);
            if (requestLine == null) {
                return;
            }
            Map<String, String> headers = new HashMap<>();
            for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
                }
            }
            byte[] body;
            if (headers.getOrDefault("transfer-encoding", "").toLowerCase(Locale.ROOT).contains("chunked")) {
                ByteArrayOutputStream chunks = new ByteArrayOutputStream();
                for (int size = chunkSize(readLine(in)); size > 0; size = chunkSize(readLine(in))) {
                    chunks.write(readFully(in, size));
                    readLine(in);
                }
                body = chunks.toByteArray();
            } else {
                body = readFully(in, Integer.parseInt(headers.getOrDefault("content-length", "0")));
            }
            String[] parts = requestLine.split(" ");
            String method = parts[0];
            String target = parts.length > 1 ? parts[1] : "/";
            int q = target.indexOf('?');
            String path = q < 0 ? target : target.substring(0, q);
            Map<String, String> query = parseQuery(q < 0 ? "" : target.substring(q + 1));
            Response response;
            try {
                if (method.equals("POST") && path.startsWith("/v3/identification")) {
                    response = identifyV1(headers, query, new String(body, StandardCharsets.UTF_8));
                } else if (method.equals("GET") && path.startsWith("/v2/identify")) {
                    response = identifyV2(query);
                } else if (method.equals("GET") && path.startsWith("/v3/images/")) {
                    byte[] image;
                    synchronized (IdentificationServer.class) {
                        image = HOSTED.get(path.substring("/v3/images/".length()));
                    }
                    response = image == null ? error(404, "Not Found", "No such image") : new Response(200, "image/jpeg", image);
                } else {
                    response = error(404, "Not Found", "No route " + method + " " + path);
                }
            } catch (JSONException | RuntimeException | IOException e) {
                response = error(500, "Internal Server Error", String.valueOf(e.getMessage()));
            }
            OutputStream out = s.getOutputStream();
            String head = "HTTP/1.1 " + response.status + " " + reason(response.status) + "\r\n"
                    + "Content-Type: " + response.type + "\r\n"
                    + "Content-Length: " + response.body.length + "\r\n"
                    + "Connection: close\r\n\r\n";
            out.write(head.getBytes(StandardCharsets.ISO_8859_1));
            out.write(response.body);
            out.flush();
        } catch (IOException | RuntimeException e) {
            // the client went away
        }
    }

    private static final class Response {
        final int status;
        final String type;
        final byte[] body;

        Response(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static Response json(int status, JSONObject object) {
        return new Response(status, "application/json; charset=utf-8", object.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Response error(int status, String error, String message) {
        JSONObject object = new JSONObject();
        try {
            object.put("statusCode", status);
            object.put("error", error);
            object.put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json(status, object);
    }

    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 201: return "Created";
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 404: return "Not Found";
            default: return "Internal Server Error";
        }
    }

    // ---- v1: POST /v3/identification (Plant.id v3 style) ----

    private static Response identifyV1(Map<String, String> headers, Map<String, String> query, String body)
            throws JSONException, IOException {
        JSONObject seed = readJson(seedPath());
        JSONObject identifier = seed.optJSONObject("system/identifier");
        String key = headers.get("api-key");
        if (!keyAccepted(key, identifier, "apiKey", "apiKey_VIP")) {
            return error(401, "Unauthorized", "Invalid api key");
        }
        JSONObject request;
        try {
            request = new JSONObject(body);
        } catch (JSONException e) {
            return error(400, "Bad Request", "Body is not JSON");
        }
        JSONArray images = request.optJSONArray("images");
        if (images == null || images.length() == 0) {
            return error(400, "Bad Request", "No images");
        }
        String data = images.getString(0);
        byte[] bytes = Base64.getMimeDecoder().decode(data.substring(data.indexOf(',') + 1));
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
        if (image == null) {
            return error(400, "Bad Request", "Cannot read the image");
        }
        Model model = new Model(seed, readJson(coloursPath()));
        Colours colours = colours(image);
        List<Match> matches = model.rank(colours);

        String imageId;
        synchronized (IdentificationServer.class) {
            imageId = (HOSTED.size() + 1) + ".jpg";
            HOSTED.put(imageId, bytes);
        }
        long now = System.currentTimeMillis() / 1000;

        JSONObject input = new JSONObject();
        input.put("images", new JSONArray().put("http://127.0.0.1:" + port() + "/v3/images/" + imageId));

        JSONObject result = new JSONObject();
        double plantProbability = model.plantProbability(colours);
        result.put("is_plant", new JSONObject().put("probability", round(plantProbability))
                .put("binary", model.isPlant(colours)));
        JSONArray suggestions = new JSONArray();
        for (Match m : matches) {
            JSONObject details = new JSONObject();
            details.put("common_names", new JSONArray().put(m.doc.optString("name")));
            details.put("synonyms", new JSONArray());
            details.put("taxonomy", m.taxonomy());
            details.put("description", new JSONObject().put("value", m.doc.optString("description")));
            details.put("gbif_id", m.doc.optString("gbif_id").isEmpty() ? JSONObject.NULL : (Object) Long.valueOf(m.doc.optString("gbif_id")));
            details.put("image", new JSONObject().put("value", m.doc.optString("image")));
            suggestions.put(new JSONObject().put("id", Integer.toHexString(m.key.hashCode())).put("name", m.scientificName())
                    .put("probability", round(m.probability)).put("details", details));
        }
        result.put("classification", new JSONObject().put("suggestions", suggestions));
        if (request.has("health")) {
            double sick = model.sickShare(colours);
            result.put("is_healthy", new JSONObject().put("binary", sick <= 0.3).put("probability", round(1 - sick)));
            JSONArray diseases = new JSONArray();
            for (Match d : model.diseases(colours)) {
                diseases.put(new JSONObject().put("id", Integer.toHexString(d.key.hashCode())).put("name", d.key)
                        .put("probability", round(d.probability))
                        .put("similar_images", new JSONArray().put(new JSONObject().put("url", d.imageUrl()))));
            }
            result.put("disease", new JSONObject().put("suggestions", diseases));
        }

        JSONObject response = new JSONObject();
        response.put("input", input);
        response.put("result", result);
        response.put("completed", now);
        return json(201, response);
    }

    // ---- v2: GET /v2/identify/all?images=<Storage download URL> (Pl@ntNet style) ----

    private static Response identifyV2(Map<String, String> query) throws JSONException, IOException {
        JSONObject seed = readJson(seedPath());
        if (!keyAccepted(query.get("api-key"), seed.optJSONObject("system/identifier"), "apiKey_v2_all")) {
            return error(401, "Unauthorized", "Invalid API key");
        }
        String url = query.get("images");
        if (url == null || !url.contains("/o/")) {
            return error(400, "Bad Request", "images must be a Storage download URL");
        }
        String object = url.substring(url.indexOf("/o/") + 3);
        int end = object.indexOf('?');
        object = URLDecoder.decode(end < 0 ? object : object.substring(0, end), "UTF-8");
        File file = StorageServer.file(object);
        BufferedImage image = file.isFile() ? ImageIO.read(file) : null;
        if (image == null) {
            return error(400, "Bad Request", "Cannot read the image " + object);
        }
        Model model = new Model(seed, readJson(coloursPath()));
        Colours colours = colours(image);
        List<Match> matches = model.rank(colours);
        if (!model.isPlant(colours) || matches.isEmpty()) {
            return error(404, "Not Found", "Species not found");
        }
        JSONArray results = new JSONArray();
        for (Match m : matches) {
            JSONObject taxonomy = m.taxonomy();
            JSONObject species = new JSONObject();
            species.put("scientificNameWithoutAuthor", m.scientificName());
            species.put("genus", new JSONObject().put("scientificNameWithoutAuthor", taxonomy.optString("genus")));
            species.put("family", new JSONObject().put("scientificNameWithoutAuthor", taxonomy.optString("family")));
            species.put("commonNames", new JSONArray().put(m.doc.optString("name")));
            String picture = m.doc.optString("image");
            JSONArray images = new JSONArray();
            if (!picture.isEmpty()) {
                images.put(new JSONObject().put("url", new JSONObject().put("o", picture)));
            }
            JSONObject entry = new JSONObject().put("score", round(m.probability)).put("species", species).put("images", images);
            if (!m.doc.optString("gbif_id").isEmpty()) {
                entry.put("gbif", new JSONObject().put("id", m.doc.optString("gbif_id")));
            }
            results.put(entry);
        }
        JSONObject response = new JSONObject();
        response.put("results", results);
        return json(200, response);
    }

    /** A key from the seed's lists; any non-empty key when the seed names none. */
    private static boolean keyAccepted(String key, JSONObject identifier, String... fields) {
        if (key == null || key.isEmpty()) {
            return false;
        }
        List<String> known = new ArrayList<>();
        for (String field : fields) {
            Object value = identifier == null ? null : identifier.opt(field);
            if (value instanceof JSONArray) {
                for (int i = 0; i < ((JSONArray) value).length(); i++) {
                    known.add(((JSONArray) value).optString(i));
                }
            } else if (value != null) {
                known.add(value.toString());
            }
        }
        return known.isEmpty() || known.contains(key);
    }

    // ---- the colour model ----

    private static final class Match {
        final String key;
        final JSONObject doc;
        final int colour;
        final double weight;
        double probability;

        Match(String key, JSONObject doc, int colour, double weight) {
            this.key = key;
            this.doc = doc;
            this.colour = colour;
            this.weight = weight;
        }

        String scientificName() {
            String name = doc.optString("sciName");
            return name.isEmpty() ? Character.toUpperCase(key.charAt(0)) + key.substring(1) : name;
        }

        /** phylum/class/order/family/genus from the doc's "species" lines (- Ngành/Lớp/Bộ/Họ/Chi: x). */
        JSONObject taxonomy() throws JSONException {
            JSONObject taxonomy = new JSONObject();
            String[] labels = {"Ngành", "Lớp", "Bộ", "Họ", "Chi"};
            String[] fields = {"phylum", "class", "order", "family", "genus"};
            for (String line : doc.optString("species").split("\n")) {
                for (int i = 0; i < labels.length; i++) {
                    String prefix = "- " + labels[i] + ": ";
                    if (line.startsWith(prefix)) {
                        taxonomy.put(fields[i], line.substring(prefix.length()).trim());
                    }
                }
            }
            if (!taxonomy.has("genus")) {
                taxonomy.put("genus", scientificName().split(" ")[0]);
            }
            return taxonomy;
        }

        String imageUrl() {
            return "http://127.0.0.1:" + StorageServer.port() + "/img/" + String.format("%06x", colour & 0xffffff) + ".png";
        }
    }

    private static final class Model {
        final JSONObject seed;
        final JSONObject colours;

        Model(JSONObject seed, JSONObject colours) {
            this.seed = seed;
            this.colours = colours;
        }

        /** The seed's plants that have a colour, best first, with probabilities summing to 1 over at most 5. */
        List<Match> rank(Colours c) throws JSONException {
            List<Match> all = new ArrayList<>();
            JSONObject plants = colours.optJSONObject("plants");
            if (plants != null) {
                for (Iterator<String> it = plants.keys(); it.hasNext(); ) {
                    String key = it.next();
                    JSONObject doc = seed.optJSONObject("vi/" + key);
                    if (doc != null) {
                        int colour = parse(plants.getString(key));
                        all.add(new Match(key, doc, colour, Math.exp(-distance(c, colour) / SCALE)));
                    }
                }
            }
            return normalise(all, 5);
        }

        /** Diseases of health/scan_v1/en that have a colour, best first. */
        List<Match> diseases(Colours c) throws JSONException {
            List<Match> all = new ArrayList<>();
            JSONObject diseases = colours.optJSONObject("diseases");
            if (diseases != null) {
                for (Iterator<String> it = diseases.keys(); it.hasNext(); ) {
                    String name = it.next();
                    JSONObject doc = seed.optJSONObject("health/scan_v1/en/" + name);
                    int colour = parse(diseases.getString(name));
                    all.add(new Match(name, doc == null ? new JSONObject() : doc, colour, Math.exp(-distance(c, colour) / SCALE)));
                }
            }
            return normalise(all, 3);
        }

        /** Weight of the nearest plant colour against the nearest not-a-plant colour. */
        double plantProbability(Colours c) throws JSONException {
            double plant = 0;
            JSONObject plants = colours.optJSONObject("plants");
            if (plants != null) {
                for (Iterator<String> it = plants.keys(); it.hasNext(); ) {
                    plant = Math.max(plant, Math.exp(-distance(c, parse(plants.getString(it.next()))) / SCALE));
                }
            }
            double other = 0;
            JSONArray notPlant = colours.optJSONArray("not_plant");
            if (notPlant != null) {
                for (int i = 0; i < notPlant.length(); i++) {
                    other = Math.max(other, Math.exp(-distance(c, parse(notPlant.getString(i))) / SCALE));
                }
            }
            double p = plant + other == 0 ? 0 : plant / (plant + other);
            return c.meanSaturation() < MIN_SATURATION ? Math.min(p, 0.1) : p;
        }

        boolean isPlant(Colours c) throws JSONException {
            return c.meanSaturation() >= MIN_SATURATION && plantProbability(c) >= 0.5;
        }

        /** Share of brown among the plant-coloured pixels. */
        double sickShare(Colours c) {
            double plant = c.green + c.bright + c.brown;
            return plant == 0 ? 0 : c.brown / plant;
        }

        private static List<Match> normalise(List<Match> all, int limit) {
            all.sort((a, b) -> Double.compare(b.weight, a.weight));
            List<Match> top = new ArrayList<>(all.subList(0, Math.min(limit, all.size())));
            double sum = 0;
            for (Match m : all) {
                sum += m.weight;
            }
            for (Match m : top) {
                m.probability = sum == 0 ? 0 : m.weight / sum;
            }
            return top;
        }
    }

    private static Colours colours(BufferedImage image) {
        return Colours.of(image.getWidth(), image.getHeight(), image::getRGB);
    }

    private static double distance(Colours c, int colour) {
        double dr = c.meanRed - ((colour >> 16) & 0xff);
        double dg = c.meanGreen - ((colour >> 8) & 0xff);
        double db = c.meanBlue - (colour & 0xff);
        return Math.sqrt(dr * dr + dg * dg + db * db);
    }

    private static int parse(String hex) {
        return Integer.parseInt(hex.startsWith("#") ? hex.substring(1) : hex, 16);
    }

    private static double round(double value) {
        return Math.round(value * 10000) / 10000.0;
    }

    // ---- files and parsing ----

    private static String seedPath() {
        return "stubs/data/firestore.json";
    }

    private static String coloursPath() {
        return System.getProperty("identify.colours", "stubs/data/identify.json");
    }

    private static JSONObject readJson(String path) throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new HashMap<>();
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            try {
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                map.put(name, value);
            } catch (IOException | IllegalArgumentException e) {
                map.put(pair, "");
            }
        }
        return map;
    }

    private static int chunkSize(String line) {
        if (line == null) {
            return 0;
        }
        int semicolon = line.indexOf(';');
        return Integer.parseInt((semicolon < 0 ? line : line.substring(0, semicolon)).trim(), 16);
    }

    private static byte[] readFully(InputStream in, int length) throws IOException {
        byte[] bytes = new byte[length];
        int read = 0;
        while (read < length) {
            int n = in.read(bytes, read, length - read);
            if (n < 0) {
                break;
            }
            read += n;
        }
        return bytes;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            if (b == '\n') {
                break;
            }
            if (b != '\r') {
                line.write(b);
            }
        }
        if (b == -1 && line.size() == 0) {
            return null;
        }
        return new String(line.toByteArray(), StandardCharsets.UTF_8);
    }
}
