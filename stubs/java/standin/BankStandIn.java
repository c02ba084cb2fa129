// Stand-in for the bank: its direct-connect front (HTTP) and its SFTP drop of receipt files, on this machine.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

/**
 * Started with {@code BankStandIn <settings file>}. Its settings: standin.http.port and standin.sftp.port (0 takes a
 * free one), standin.user and standin.password (the SFTP login; the password is also the communication password),
 * standin.bills (the bills, a CSV: group account, account, yyyy-MM-dd, BillNo, TransSeqNo, SubTranNo, Amount) and
 * standin.files (the folder the receipt files are written to and served from).
 */
public class BankStandIn {
    private final Properties settings;
    private final Path files;
    private final List<String[]> bills = new ArrayList<>();
    private HttpServer http;
    private SshServer sftp;

    public BankStandIn(Properties settings) throws IOException {
        this.settings = settings;
        this.files = Paths.get(settings.getProperty("standin.files")).toAbsolutePath();
        for (String line : Files.readAllLines(Paths.get(settings.getProperty("standin.bills")))) {
            if (!line.isBlank()) {
                bills.add(line.trim().split(","));
            }
        }
    }

    public static void main(String[] args) throws Exception {
        BankStandIn bank = new BankStandIn(load(args[0]));
        bank.start();
        System.out.println("BankStandIn: HTTP on port " + bank.httpPort() + ", SFTP on port " + bank.sftpPort() + "; stop with Ctrl-C");
        Thread.currentThread().join();
    }

    public static Properties load(String file) throws IOException {
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(Paths.get(file))) {
            properties.load(reader);
        }
        return properties;
    }

    public void start() throws IOException {
        Files.createDirectories(files);
        http = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(settings.getProperty("standin.http.port"))), 0);
        http.createContext("/eweb/", this::answer);
        http.start();
        sftp = SshServer.setUpDefaultServer();
        sftp.setHost("localhost");
        sftp.setPort(Integer.parseInt(settings.getProperty("standin.sftp.port")));
        sftp.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        sftp.setPasswordAuthenticator((user, password, session) ->
                user.equals(settings.getProperty("standin.user")) && password.equals(settings.getProperty("standin.password")));
        sftp.setSubsystemFactories(List.of(new SftpSubsystemFactory()));
        sftp.setFileSystemFactory(new VirtualFileSystemFactory(files));
        sftp.start();
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int sftpPort() {
        return sftp.getPort();
    }

    public int sftpSessions() {
        return sftp.getActiveSessions().size();
    }

    public void stop() throws IOException {
        http.stop(0);
        sftp.stop();
    }

    private void answer(HttpExchange exchange) throws IOException {
        Element message = new Element("Message");
        String query = "&" + exchange.getRequestURI().getQuery() + "&";
        if (!query.contains("&userPassword=" + settings.getProperty("standin.password") + "&")) {
            message.addContent(new Element("error").setText("通讯密码错误"));
        } else {
            try {
                Element body = new SAXBuilder().build(exchange.getRequestBody()).getRootElement().getChild("Body");
                if (exchange.getRequestURI().getPath().endsWith("/B2EBillList.do")) {
                    billList(body, message);
                } else {
                    billDownLoad(body, message);
                }
            } catch (JDOMException e) {
                throw new IOException(e);
            }
        }
        byte[] bytes = new XMLOutputter(Format.getCompactFormat()).outputString(message).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Element head(Element message, String code, String msg) {
        Element head = new Element("Head");
        head.addContent(new Element("IBSReturnCode").setText(code));
        head.addContent(new Element("IBSReturnMsg").setText(msg));
        message.addContent(head);
        Element body = new Element("Body");
        message.addContent(body);
        return body;
    }

    private boolean ofAccount(String[] bill, Element body) {
        return bill[0].equals(body.getChildText("AcNo")) && bill[1].equals(body.getChildText("QryAcNo"));
    }

    private void billList(Element body, Element message) {
        Element list = new Element("List");
        for (String[] bill : bills) {
            if (ofAccount(bill, body) && bill[2].compareTo(body.getChildText("BeginDate")) >= 0
                    && bill[2].compareTo(body.getChildText("EndDate")) <= 0) {
                Element map = new Element("Map");
                map.addContent(new Element("BillNo").setText(bill[3]));
                map.addContent(new Element("TransSeqNo").setText(bill[4]));
                map.addContent(new Element("SubTranNo").setText(bill[5]));
                map.addContent(new Element("Amount").setText(bill[6]));
                list.addContent(map);
            }
        }
        Element answer = head(message, "000000", "交易成功");
        if (list.getContentSize() > 0) {
            answer.addContent(list);
        }
    }

    private void billDownLoad(Element body, Element message) throws IOException {
        for (String[] bill : bills) {
            if (ofAccount(bill, body) && bill[3].equals(body.getChildText("BillNo"))) {
                String fileName = bill[1] + "_" + bill[3] + ".txt";
                Path folder = Files.createDirectories(files.resolve(LocalDate.now().toString()));
                Files.writeString(folder.resolve(fileName), String.format("回单%n账号: %s%n日期: %s%n回单编号: %s%n流水号: %s-%s%n金额: %s%n",
                        bill[1], bill[2], bill[3], bill[4], bill[5], bill[6]));
                head(message, "000000", "交易成功").addContent(new Element("FileName").setText(fileName));
                return;
            }
        }
        head(message, "EBLN0001", "回单不存在");
    }
}
