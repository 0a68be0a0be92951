/*
 * Publishes DiopsFinanceiroWS at wsdl.location without ?wsdl. A call is refused unless its
 * Authorization header equals the starting Basic credentials and its hash equals the uppercase hex
 * SHA-1 of arquivo. It returns a JVM-wide sequence number padded to six digits, plus 12 hex
 * digits.
 */
package br.gov.vellavo.ws.diops.financeiro.v2016;

import br.gov.vellavo.diops.financeiro.resources.Config;
import br.gov.vellavo.diops.financeiro.resources.ConfigKey;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Resource;
import javax.jws.WebService;
import javax.xml.bind.DatatypeConverter;
import javax.xml.ws.Endpoint;
import javax.xml.ws.WebServiceContext;
import javax.xml.ws.handler.MessageContext;

/**
 * SUBSTITUTO do web service DIOPS financeiro, que não pode ser acessado aqui. Publica
 * {@link DiopsFinanceiroWS} nesta máquina, no endereço de {@code wsdl.location}; recusa o envio
 * sem as credenciais HTTP Basic com que foi iniciado ou cujo hash não é o SHA-1 do arquivo
 * recebido, e responde um protocolo novo, feito de um número sequencial e do arquivo.
 * 
 * Uso: {@code DiopsFinanceiroWSSubstituto <usuario> <senha>}
 *
 */
@WebService(endpointInterface = "br.gov.vellavo.ws.diops.financeiro.v2016.DiopsFinanceiroWS",
		targetNamespace = DiopsFinanceiroWSService.NAMESPACE, serviceName = "DiopsFinanceiroWSService",
		portName = "DiopsFinanceiroWSPort")
public class DiopsFinanceiroWSSubstituto implements DiopsFinanceiroWS {

	private static final AtomicInteger numero = new AtomicInteger();

	@Resource
	private WebServiceContext contexto;

	private final String autorizacao;

	public DiopsFinanceiroWSSubstituto(String usuario, String senha) {
		autorizacao = "Basic " + Base64.getEncoder().encodeToString((usuario + ":" + senha).getBytes());
	}

	@Override
	public String enviar(byte[] arquivo, String hash, String usuario) throws DiopsException {
		@SuppressWarnings("unchecked")
		Map<String, List<String>> cabecalhos = (Map<String, List<String>>) contexto.getMessageContext()
				.get(MessageContext.HTTP_REQUEST_HEADERS);
		List<String> recebida = cabecalhos.get("Authorization");
		if (recebida == null || !recebida.contains(autorizacao)) {
			throw new DiopsException("Usuário ou senha inválidos.");
		}
		String calculado;
		try {
			calculado = DatatypeConverter.printHexBinary(MessageDigest.getInstance("SHA-1").digest(arquivo));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		if (!calculado.equals(hash)) {
			throw new DiopsException("O hash informado não é o SHA-1 do arquivo recebido.");
		}
		return String.format("%06d-%s", numero.incrementAndGet(), calculado.substring(0, 12));
	}

	/**
	 * Publica o substituto no endereço de {@code wsdl.location}, sem o {@code ?wsdl}.
	 * 
	 * @return o {@link Endpoint} publicado, que {@code stop()} encerra
	 */
	public static Endpoint publicar(String usuario, String senha) {
		return Endpoint.publish(getEndereco(), new DiopsFinanceiroWSSubstituto(usuario, senha));
	}

	private static String getEndereco() {
		return Config.getMensagemFromConfig(ConfigKey.WSDL_LOCATION).replace("?wsdl", "");
	}

	public static void main(String[] args) {
		publicar(args[0], args[1]);
		System.out.println("Substituto do serviço DIOPS financeiro escutando em " + getEndereco() + " (Ctrl+C encerra)");
	}

}
