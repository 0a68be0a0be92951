package br.gov.vellavo.diops.financeiro.api;

import br.gov.vellavo.diops.financeiro.wrapper.DiopsXmlWrapper;
import br.gov.vellavo.ws.diops.financeiro.v2016.DiopsException;
import br.gov.vellavo.ws.diops.financeiro.v2016.DiopsFinanceiroWS;
import br.gov.vellavo.ws.diops.financeiro.v2016.DiopsFinanceiroWSService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.DatatypeConverter;
import javax.xml.transform.stream.StreamSource;
import javax.xml.ws.BindingProvider;

import org.xml.sax.SAXException;

/**
 * Classe responsável pela validação e transmissão do formulário DIOPS.
 *
 */

public class DiopsFinanceiroClient {
	
	private DiopsXmlWrapper xmlDiops;
	protected Map<String, String> proxy;
	
	/**
	 * Retorna se o cliente está utilizando ou não servidor de proxy
	 * para se conectar ao serviço.
	 * @return true, caso esteja ativo e false se não estiver ativo.
	 *
	 */
	public boolean proxyAtivo() {
		if (proxy != null) {
			return true;
		}
		return false;
	}

	/**
	 * Desativa o servidor de proxy para conexões com o serviço.
	 * 
	 */
	public void desativarProxy(){
		if (proxy != null) {
			for (String key : proxy.keySet()) {
				System.clearProperty(key);
			}
		}
		proxy = null;
	}
	
	/**
	 * Ativa o servidor de proxy para conexões com o serviço.
	 * 
	 * @param servidor ou host de conexão ao proxy
	 * @param porta de conexão proxy
	 * @param usuario se necessário para login ao proxy (pode ser <b><i>null</i></b>)
	 * @param senha se necessário para login ao proxy (pode ser <b><i>null</i></b>)
	 * 
	 */
	public void ativarProxy(String servidor, String porta, String usuario, String senha) {		
		if (proxy == null) {
			// The map is kept across calls, so a later ativarProxy with a null user or password
			// leaves the earlier credentials in it.
			proxy = new HashMap<String, String>();
		}
		proxy.put("http.proxySet", "true");
	    proxy.put("http.proxyHost", servidor);
	    proxy.put("http.proxyPort", porta);
	    if (usuario != null) {
	        proxy.put("http.proxyUser", usuario);
	    }
	    if (senha != null) {
	        proxy.put("http.proxyPassword", senha);
	    }
	}
	
	/**
	 * Método que valida o arquivo DIOPS contra o XSD e o transmite para o serviço.
	 * 
	 * @param diops informe com base no XSD vigente
	 * @param usuario login para acesso ao serviço 
	 * @param senha senha para acesso ao serviço
	 * @return String com o protocolo de envio
	 * @throws IOException
	 * @throws NoSuchAlgorithmException
	 * @throws SAXException
	 * @throws DiopsException
	 *
	 */
	public String enviar(String diops, String usuario, String senha) throws IOException, NoSuchAlgorithmException, SAXException, DiopsException {

		/** VALIDAÇÃO DO xml ENVIADO POR MALFORMAÇÃO DE CONTEÚDO */
		Path path = Paths.get(diops);
		// The file is checked against the XSD before its bytes are read for sending, hashed, or
		// the service is contacted.
		xmlDiops = new DiopsXmlWrapper(new StreamSource(path.toFile()));
		xmlDiops.validarContraXSD();

		// Preparação do array enviado ao WS
		byte[] data = Files.readAllBytes(path);

		// Obtendo o hash do arquivo
		String hash = this.getHash(path.toFile());

		// Definição de proxy, se necessário
		if (this.proxyAtivo()) {
			// The proxy entries become JVM-wide system properties, so they reach every HTTP
			// connection in the process, until desativarProxy clears them.
			for (String key : proxy.keySet()) {
				System.setProperty(key, proxy.get(key));
			}
		}
		// Preparando conexão com o WS
		DiopsFinanceiroWSService service = new DiopsFinanceiroWSService();
		DiopsFinanceiroWS port = service.getDiopsFinanceiroWSPort();
		BindingProvider provider = (BindingProvider) port;
		Map<String, Object> requestContext = provider.getRequestContext();
		// These credentials go in the request context for HTTP authentication. usuario is also
		// sent as an argument of enviar itself.
		requestContext.put(BindingProvider.USERNAME_PROPERTY, usuario);
		requestContext.put(BindingProvider.PASSWORD_PROPERTY, senha);
		
		// Envio do xml para o WS
		String protocolo = port.enviar(data, hash, usuario);

		return protocolo;
	}
	

	/**
	 * Calcula o hash do arquivo
	 * 
	 * @param file  
	 * @return String com o valor do algoritmo SHA1 para o arquivo
	 * @throws NoSuchAlgorithmException
	 * @throws IOException
	 *
	 */
	protected String getHash(File file) throws NoSuchAlgorithmException, IOException {
		InputStream inStream;

		inStream = new FileInputStream(file);
		MessageDigest sha = MessageDigest.getInstance("SHA1");

		byte[] buf =new byte[4096];
        int numRead;
        // Reading stops at end of stream (-1). An empty file gives the SHA-1 of zero bytes.
        while( (numRead=inStream.read(buf)) > 0) {
            sha.update(buf,0,numRead);
        }
        inStream.close();
        // The 20-byte SHA-1 digest becomes 40 uppercase hex characters.
        return DatatypeConverter.printHexBinary(sha.digest());
				
	}

}
