/*
 * Runs validarContraXSD on inline forms built from CONTA. One quarterly and one monthly form must
 * pass, and four forms must each fail with a SAXException.
 */
package br.gov.vellavo.diops.financeiro.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import br.gov.vellavo.diops.financeiro.util.MessageUtils;

import java.io.StringReader;

import javax.xml.transform.stream.StreamSource;

import org.junit.Test;
import org.xml.sax.SAXException;

public class DiopsXmlWrapperTest {

	private static final String CONTA = "><conta codigo=\"1.1\" valor=\"10.50\"/></diops>";

	private static void validar(String xml) throws Exception {
		new DiopsXmlWrapper(new StreamSource(new StringReader(xml))).validarContraXSD();
	}

	private static void recusar(String xml, String mensagem) throws Exception {
		try {
			validar(xml);
			fail("Formulário aceito: " + xml);
		} catch (SAXException e) {
			// A null message only requires the refusal. It is used where the text comes from the
			// schema validator and not from MessageUtils.
			if (mensagem != null) {
				assertEquals(mensagem, e.getMessage());
			}
		}
	}

	@Test
	public void validaFormularioTrimestralEMensal() throws Exception {
		validar("<diops ano=\"2016\" trimestre=\"4\"" + CONTA);
		validar("<diops ano=\"2016\" mes=\"12\"" + CONTA);
	}

	@Test
	public void recusaFormularioInvalidoOuSemXSD() throws Exception {
		// The ano and model are fine here, so mes 13 is refused only by the monthly schema itself.
		recusar("<diops ano=\"2016\" mes=\"13\"" + CONTA, null);
		// The unclosed element fails before validation and carries the xml.transform message.
		recusar("<diops ano=\"2016\" trimestre=\"1\"><conta", MessageUtils.getErro("xml.transform"));
		recusar("<diops ano=\"2015\" trimestre=\"1\"" + CONTA, MessageUtils.getErro("xsd.not.found"));
		// With no ano, getAttribute gives an empty string, so the expected message is built with
		// "".
		recusar("<diops trimestre=\"1\"" + CONTA, MessageUtils.getErro("ano.invalido", ""));
	}

}
