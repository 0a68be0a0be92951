package br.gov.vellavo.diops.financeiro.util;

import br.gov.vellavo.diops.financeiro.resources.Config;
import br.gov.vellavo.diops.financeiro.resources.ConfigKey;

import java.io.IOException;
import java.io.StringWriter;
import java.util.logging.Logger;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Responsável por manipular as saídas do aplicativo para a produção dos formulários.
 *
 */
public class XmlUtils {
	
	private static final Logger logger = Logger.getLogger(XmlUtils.class.getName());

	/**
	 * Método responsável por obter o conteúdo XML da origem informada como texto.
	 * 
	 * @param source
	 * @return String contendo o arquivo XML com todas as informações do formulário.
	 * @throws Exception 
	 *
	 */
	public static String getXmlContent(Source source) throws Exception {
		
		try {
			TransformerFactory tfactory = TransformerFactory.newInstance();
			// The identity transformer copies the source unchanged into text.
			Transformer transformer = tfactory.newTransformer();
			StringWriter writer = new StringWriter();
			Result result = new StreamResult(writer);
			transformer.transform(source, result);
			
			// Rewinding lets the stream of a StreamSource be read again. Any other Source, or a
			// stream that cannot be reset, is left as it is, since the text was already read.
			if ((source instanceof StreamSource) && (((StreamSource) source).getInputStream() != null)) {
				try {
					((StreamSource) source).getInputStream().reset();
				} catch (IOException e) {
				}
			}

			return writer.toString();
		} catch (Exception e) {
			logger.severe(e.getMessage());
			// The cause is only logged. The thrown exception carries just the bundle message.
			throw new Exception(MessageUtils.getErro("xml.transform"));
		}
		
	}
	
	/**
	 * Retorna o endereço do arquivo XSD para o modelo utilizado
	 * 
	 * @param ano do modelo, usado na chave de configuração do XSD
	 * @return String com o endereço do XSD
	 * @throws Exception 
	 *
	 */
	public static String getXSDAddressByAno(int ano) throws Exception {
		
		// For example, ano 2016 reads the key "xsd.2016". A missing or blank value raises
		// xsd.not.found.
		String xsd = Config.getMensagemFromConfig(ConfigKey.XSD + ano);
		
		if((xsd == null) || (xsd.trim().length() <= 0)){
			throw new Exception( MessageUtils.getErro("xsd.not.found"));
		}
		
		return xsd;

	}
	

	
	/**
	 * Retorna o endereço do arquivo XSD para o modelo mensal no ano escolhido
	 * 
	 * @param ano do modelo, usado na chave de configuração do XSD
	 * @return String com o endereço do XSD
	 * @throws Exception 
	 *
	 */
	public static String getXSDAddressByAnoMensal(int ano) throws Exception {
		
		// For example, ano 2016 reads the key "xsd.2016.mensal".
		String xsd = Config.getMensagemFromConfig(ConfigKey.XSD + ano + ".mensal");
		
		if((xsd == null) || (xsd.trim().length() <= 0)){
			throw new Exception( MessageUtils.getErro("xsd.not.found"));
		}
		
		return xsd;

	}

}
