// Stand-in for the host framework.
package kd.ebg.egf.common.framework.communication;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.Charset;
import java.time.Duration;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.receipt.common.framework.bank.meta.template.FBEMetaDataTemplate;
import lombok.Setter;

/** Sends packed text to the current bank login's address (its setting "address", host:port). */
public class ConnectionFactory {
    @Setter
    private String uri;

    public String send(String packed) {
        FBEMetaDataTemplate metaData = RequestContextUtils.getContext().metaData();
        Charset charset = Charset.forName(metaData.getCharSet());
        Duration timeOut = Duration.ofSeconds(metaData.getTimeOut());
        String url = metaData.getExchangeProtocol().toLowerCase() + "://" + RequestContextUtils.getBankParameterValue("address") + uri;
        HttpRequest request = HttpRequest.newBuilder(URI.create(url)).timeout(timeOut)
                .POST(HttpRequest.BodyPublishers.ofString(packed, charset)).build();
        try {
            return HttpClient.newBuilder().connectTimeout(timeOut).build().send(request, HttpResponse.BodyHandlers.ofString(charset)).body();
        } catch (Exception e) {
            throw new IllegalStateException("no answer from " + url, e);
        }
    }
}
